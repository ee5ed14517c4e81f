package navigation

import androidx.navigation3.runtime.NavKey

/**
 * The five bottom-bar tabs (recommend, friends, create, inspire, me) are the main tabs: the bar
 * shows only on them, and the back stack opens them as roots.
 */
object MainTabChecker {
    fun isMainTab(key: NavKey?): Boolean =
        key is HomeKey || key is FriendsKey || key is SelroToKey || key is TopicKey || key is MeKey

    /** [isMainTab] under the name the profile deep link asks it by. */
    fun isMainTabPage(key: NavKey?): Boolean = isMainTab(key)
}
