/*
 * Navigation key for the search route; source has no default, so input lacking it fails to decode.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.SearchKey")
data class SearchKey(
    val source: String
) : DeepLinkContext {
    /**
     * Transient, so only source appears in the serialized form.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "search"
    }
}
