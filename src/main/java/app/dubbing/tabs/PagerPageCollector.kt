/*
 * Watches the pager's current page through snapshotFlow, which emits only when the value changes.
 * Each new index goes to a DraftCollector built from the edit view model and 5, and collection
 * suspends until the scope is cancelled.
 */
package app.dubbing.tabs

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.home.page.draft.DraftCollector
import kotlinx.coroutines.CoroutineScope

class PagerPageCollector(
    val pagerState: PagerState,
    val viewModel: DubbingEditViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // 监听当前页的变化，并逐个交给收集器处理
        snapshotFlow { currentPageOf(pagerState) }
            .collect(DraftCollector(viewModel, 5))
    }

    companion object {
        @JvmStatic
        fun currentPageOf(state: PagerState): Int = state.currentPage
    }
}
