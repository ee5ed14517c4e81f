/*
 * Serializable navigation key that carries a source string and always reports the "mine" route.
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class MeKey(
    val source: String
) : DeepLinkContext {
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "mine"
    }
}
