package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import navigation.DeepLinkContext as CommentEffect

/**
 * Type-safe navigation key for the Home / Feed screen.
 *
 * @property source Where the navigation came from.
 */
@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.HomeKey")
data class HomeKey(val source: String) : CommentEffect {
    /**
     * Excluded from serialization, so a decoded HomeKey always carries ROUTE whatever its source.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "feed"
    }
}
