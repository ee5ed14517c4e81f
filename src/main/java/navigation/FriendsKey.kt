package navigation

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import navigation.DeepLinkContext as CommentEffect

/**
 * Type-safe navigation key for the Friends screen.
 *
 * @param source Where the navigation came from.
 */
@Serializable
@SerialName("com.callelor.moment.home.page.main.navigation.FriendsKey")
data class FriendsKey(val source: String) : CommentEffect {
    /**
     * Not serialized. Every decoded key gets routeName back from ROUTE, never from stored data.
     */
    @Transient
    override val routeName: String = ROUTE

    companion object {
        const val ROUTE = "friends"
    }
}
