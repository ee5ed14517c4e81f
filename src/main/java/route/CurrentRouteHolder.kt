package route

import navigation.DeepLinkContext
import app.functions2.NavigationTracker

/** The route the app shows now, as the deep-link checks log it. */
object CurrentRouteHolder {
    fun currentKey(): DeepLinkContext? = NavigationTracker.getCurrentContext()
}
