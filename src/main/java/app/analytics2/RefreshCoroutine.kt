/*
 * Returns a coroutine block that calls trackPageEnd when isResume is true, otherwise
 * trackPageView.
 */
package app.analytics2

import kotlinx.coroutines.CoroutineScope

fun PageTracker.refreshCoroutine(isResume: Boolean): suspend CoroutineScope.() -> Unit =
    if (isResume) {
        { trackPageEnd() }
    } else {
        { trackPageView() }
    }
