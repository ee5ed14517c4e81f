package navigation

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * A fixed serial name lets stored keys still decode if this class is moved or renamed.
 */
@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.NotificationCenterKey")
data class NotificationCenterKey(
    val source: String,
) : DeepLinkContext {
    /** The decoder's form: [seen] bit 0 tells whether source was read; without it the key cannot be built. */
    constructor(seen: Int, source: String?, marker: Nothing?) : this(
        source.takeIf { seen and 1 != 0 } ?: throw MissingFieldException("source", NotificationCenterKeySerializer.descriptor.serialName)
    )

    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "notification"
    }
}
