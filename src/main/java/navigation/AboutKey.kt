/*
 * Serializable navigation key for the "about" route; only source is encoded, and routeName is
 * taken from the companion constant.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.AboutKey")
data class AboutKey(
    val source: String
) : DeepLinkContext {
    @Transient
    override val routeName: String = Companion.ROUTE

    companion object {
        const val ROUTE = "about"
    }
}
