package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Type-safe navigation key for the follow list screen.
 *
 * @param source Where the navigation came from.
 * @param userId The user whose follow list is shown.
 * @param tab Pre-selected tab (null for default)
 */
@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.FollowListKey")
data class FollowListKey(
    val source: String,
    val userId: String,
    val tab: String? = null
) : DeepLinkContext {
    /**
     * Not encoded. Decoding restores ROUTE, so every FollowListKey has the same route whatever its
     * source, userId or tab, null tab included.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "follow_list"
    }
}
