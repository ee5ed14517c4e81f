/*
 * A navigation key with instanceId as its only serialized property. Its routeName is fixed to this
 * file's ROUTE and is not serialized.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.ZenroBexKey")
data class ZenroBexKey(
    override val instanceId: String,
) : InstanceNavigationKey {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "chat_creator"
    }
}
