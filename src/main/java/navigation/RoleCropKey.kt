/*
 * Navigation key for the role_crop route; instanceId has no default, so it is required when
 * decoding.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.RoleCropKey")
data class RoleCropKey(
    val instanceId: String,
) : DeepLinkContext {
    /**
     * Transient, so a decoded key always reports ROUTE as its route name.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "role_crop"
    }
}
