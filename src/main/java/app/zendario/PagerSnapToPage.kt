/*
 * Settles a Compose pager on a page. Snapping rounds the current offset to the nearest page with
 * animation, and the other method jumps back to the current page without animation.
 */
package app.zendario

import androidx.compose.foundation.pager.PagerState
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import logging.Logger2

class PagerSnapToPage(private val pagerState: PagerState) {
    suspend fun snapToNearestPage() {
        var targetPage = pagerState.currentPage
        val offset = pagerState.currentPageOffsetFraction
        // For example, page 3 with offset 0.6 goes to 4, with offset -0.5 goes to 2, and with
        // offset 0.3 stays on 3. The result is clamped to 0..pageCount-1.
        if (offset >= 0.5f) {
            targetPage = (targetPage + 1).coerceAtMost(pagerState.pageCount - 1)
        } else if (offset <= -0.5f) {
            targetPage = (targetPage - 1).coerceAtLeast(0)
        }
        // Any exception from the animated scroll is logged and not rethrown.
        try {
            pagerState.animateScrollToPage(targetPage)
        } catch (e: Exception) {
            Logger2.getLogWTF(e)
        }
    }

    suspend fun scrollToCurrentPage() {
        val targetPage = pagerState.currentPage
        pagerState.scrollToPage(targetPage)
    }
}
