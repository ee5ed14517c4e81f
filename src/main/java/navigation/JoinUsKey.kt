/*
 * A serializable back-stack key for the "join_us" route that carries a source string. Its fixed
 * serial name is used in encoded data instead of the class's own name.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.JoinUsKey")
data class JoinUsKey(
    val source: String
) : DeepLinkContext {
    override val routeName: String
        get() = ROUTE

    companion object {
        const val ROUTE = "join_us"
    }
}
