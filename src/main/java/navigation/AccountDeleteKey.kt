/*
 * Navigation key for the account deletion route: source is the only encoded field, and the
 * transient routeName always equals ROUTE.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.AccountDeleteKey")
data class AccountDeleteKey(
    val source: String
) : DeepLinkContext {
    @Transient
    override val routeName: String = Companion.ROUTE

    companion object {
        const val ROUTE = "account_delete"
    }
}
