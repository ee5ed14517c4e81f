/*
 * Turns a grid's state into a snapshot flow through DraftIndexedStateFunction. Each changed value
 * goes to DraftLoadMoreCollector, together with the view model and the list, loading and has-more
 * states. pageCounts reports how many items lie after the last visible one, along with the total
 * count.
 */
package com.callelor.moment.home.page.draft

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.common.bean.user.DraftItem
import kotlinx.coroutines.flow.distinctUntilChanged

class PageCountCollector(
    val gridState: LazyGridState,
    val viewModel: DraftViewModel,
    val draftsState: State<List<DraftItem>>,
    val loadingState: State<Boolean>,
    val hasMoreState: State<Boolean>,
    val itemsState: State<List<DraftItem>>
) {
    suspend fun collectPageCounts() {
        snapshotFlow(DraftIndexedStateFunction(gridState, 0))
            .distinctUntilChanged()
            .collect(DraftLoadMoreCollector(viewModel, draftsState, loadingState, hasMoreState, itemsState))
    }

    companion object {
        // Pair of (items after the last visible one, total item count)
        @JvmStatic
        fun pageCounts(state: LazyGridState): Pair<Int, Int> {
            val layoutInfo = state.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // For example, 30 items with index 25 last visible give (4, 30); with nothing visible
            // the index is -1, which gives (total, total).
            return (totalItems - lastVisibleIndex - 1) to totalItems
        }
    }
}
