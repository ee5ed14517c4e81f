/*
 * Moves the pager to a page: mode 0 jumps without animation and logs any exception, while any
 * other mode animates.
 */
package app.zendario

import androidx.compose.foundation.pager.PagerState
import logging.logWTF

internal class PagerScrollCoroutine(
    private val mode: Int,
    private val pagerState: PagerState,
    private val page: Int,
) {
    suspend fun run() {
        if (mode == 0) {
            try {
                pagerState.scrollToPage(page)
            } catch (e: Exception) {
                e.logWTF
            }
        } else {
            // Exceptions from the animated scroll are not caught here and reach the caller.
            pagerState.animateScrollToPage(page)
        }
    }
}
