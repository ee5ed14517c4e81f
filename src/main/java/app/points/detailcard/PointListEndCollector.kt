/*
 * Watches a lazy list's layout and asks the view model for the next page when the number of items
 * below the last visible one changes. collect suspends until its coroutine is cancelled and skips
 * the request while loadingState is true.
 */
package app.points.detailcard

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

internal class PointListEndCollector(
    private val listState: LazyListState,
    private val viewModel: PointDetailCardViewModel,
    private val loadingState: State<Boolean>
) {
    // Re-checks for more records whenever the number of items below the last visible one changes
    suspend fun collect() {
        // snapshotFlow emits only when the count changes, and collectLatest drops an earlier check
        // still running when a new count arrives.
        snapshotFlow { remainingItemCount(listState) }.collectLatest {
            if (!loadingState.value) viewModel.loadMoreIfNeeded()
        }
    }

    companion object {
        @JvmStatic
        fun remainingItemCount(state: LazyListState): Int {
            val info = state.layoutInfo
            val lastVisibleIndex = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            return info.totalItemsCount - lastVisibleIndex - 1
        }
    }
}
