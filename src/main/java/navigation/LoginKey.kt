/*
 * A serializable back-stack key for the "login" route that carries an instanceId from
 * InstanceNavigationKey. Its fixed serial name is used in encoded data instead of the class's own
 * name.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.LoginKey")
data class LoginKey(
    override val instanceId: String
) : InstanceNavigationKey {
    override val routeName: String
        get() = ROUTE

    companion object {
        const val ROUTE = "login"
    }
}
