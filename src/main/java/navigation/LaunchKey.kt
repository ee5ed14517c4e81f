/*
 * A serializable back-stack key for the "launch" route that carries a source string. Its fixed
 * serial name is used in encoded data instead of the class's own name.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.LaunchKey")
data class LaunchKey(
    val source: String
) : DeepLinkContext {
    override val routeName: String
        get() = ROUTE

    companion object {
        const val ROUTE = "launch"
    }
}
