/*
 * Serializable navigation key holding only a source; routeName is never encoded and always equals
 * ROUTE.
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class DraftKey(
    val source: String
) : DeepLinkContext {
    @Transient
    override val routeName: String = ROUTE
    companion object {
        const val ROUTE = "draft"
    }
}
