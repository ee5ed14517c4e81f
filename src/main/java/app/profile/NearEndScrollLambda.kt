/*
 * Watches the grid's layout and starts story paging when scrolling nears the bottom.
 * collectNearEnd turns isNearEnd into a flow of booleans and hands each change to
 * LoadMoreOnBottomCollector, which decides whether to call the view model.
 */
package app.profile

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

internal class NearEndScrollLambda(private val gridState: LazyGridState, private val isRefreshing: Boolean, private val isLoadingMore: Boolean, private val hasError: Boolean, private val viewModel: UserProfileViewModel, private val canLoadMoreState: State<Boolean>) {
    suspend fun collectNearEnd() {
        // Consecutive equal results are dropped, so load-more fires once per move into the
        // near-end zone.
        snapshotFlow { isNearEnd(gridState) }
            .distinctUntilChanged()
            .collect(LoadMoreOnBottomCollector(isRefreshing, isLoadingMore, hasError, viewModel, canLoadMoreState))
    }

    companion object {
        // True once the last visible item is within five items of the end of the grid
        @JvmStatic
        fun isNearEnd(gridState: LazyGridState): Boolean {
            val layoutInfo = gridState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            // With no visible items, such as before the first layout, the result is false.
            if (visibleItemsInfo.isEmpty()) {
                return false
            }
            // With 40 items, last visible index 35 gives true (35 >= 35), and index 34 gives
            // false.
            return visibleItemsInfo.last().index >= layoutInfo.totalItemsCount - 5
        }
    }
}
