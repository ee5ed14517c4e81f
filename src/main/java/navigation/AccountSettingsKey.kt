/*
 * Navigation key for account settings; the SerialName fixes the encoded type name, and the
 * transient routeName is set from ROUTE on construction and decoding.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.AccountSettingsKey")
data class AccountSettingsKey(
    val source: String
) : DeepLinkContext {
    @Transient
    override val routeName: String = Companion.ROUTE

    companion object {
        const val ROUTE = "account_settings"
    }
}
