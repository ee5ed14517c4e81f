package navigation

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
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "notification"
    }
}
