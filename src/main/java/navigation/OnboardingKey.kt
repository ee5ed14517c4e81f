/*
 * Navigation key for the onboarding route; because source defaults to empty, decoding still
 * succeeds when that field is absent.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.OnboardingKey")
data class OnboardingKey(
    val source: String = "",
) : DeepLinkContext {
    /**
     * Transient, so routeName is never encoded and always comes from ROUTE.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "onboarding"
    }
}
