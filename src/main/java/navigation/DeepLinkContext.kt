package navigation

import androidx.navigation3.runtime.NavKey

/**
 * A screen's navigation key, known by its route name (deep links, tracking and the route list).
 */
interface DeepLinkContext : NavKey {
    val routeName: String

    /** The name in the route list; null keeps the key out of it. */
    val route: String?
        get() = routeName

    /** The key the bottom bar gives the key's tab. */
    val deepLinkKey: String
        get() = routeName

    /** The route name, as the deep link processors log it. */
    fun currentRoute(): String = routeName
}

/** The route name, as the deep link helper reads it. */
fun DeepLinkContext.getRouteName(): String = routeName
