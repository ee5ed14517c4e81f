/*
 * Serializable navigation key holding a source and style id; routeName is not encoded and always
 * equals ROUTE.
 */
package navigation

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class CustomStyleDetailKey(
    val source: String,
    val styleId: String
) : DeepLinkContext {
    @Transient
    override val routeName: String = ROUTE
    companion object {
        const val ROUTE = "custom_style_detail"
    }
}
