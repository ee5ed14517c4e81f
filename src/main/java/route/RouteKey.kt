package route

import androidx.navigation3.runtime.NavKey

/** A navigation destination's key on the back stack. */
typealias RouteKey = NavKey
