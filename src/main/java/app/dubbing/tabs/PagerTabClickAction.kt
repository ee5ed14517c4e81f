/*
 * A no-argument click callback that animates the given pager to one fixed page.
 */
package app.dubbing.tabs

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerTabClickAction(
    private val pageIndex: Int,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
) : Function0<Unit> {
    override fun invoke() {
        // animateScrollToPage suspends, so it runs in a coroutine launched in the given scope;
        // each click starts a new one.
        scope.launch { pagerState.animateScrollToPage(pageIndex) }
    }
}
