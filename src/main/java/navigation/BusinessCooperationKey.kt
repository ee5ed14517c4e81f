/*
 * A serializable navigation key for the business cooperation route, whose only serialized property
 * is the source string.
 */
package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.BusinessCooperationKey")
data class BusinessCooperationKey(
    val source: String,
) : DeepLinkContext {
    /**
     * Marked transient so routeName is left out of the encoded form and takes the ROUTE value
     * again after decoding.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "business_cooperation"
    }
}
