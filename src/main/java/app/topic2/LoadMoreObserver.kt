/*
 * Watches the grid to decide when to load more. observe builds a snapshot flow from the grid state
 * through DraftIndexedStateFunction with argument 8, drops repeated values and hands them to
 * TopicDetailVisibilityCollector. isNearEnd separately tells whether the last visible item is
 * within the final five.
 */
package app.topic2

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.callelor.moment.home.page.draft.DraftIndexedStateFunction

import kotlinx.coroutines.flow.distinctUntilChanged

class LoadMoreObserver(
    private val gridState: LazyGridState,
    private val loadingEnabled: Boolean,
    private val viewModel: TopicDetailViewModel,
    private val itemsState: State<*>,
    private val loadingState: State<*>
) {
    /**
     * Suspends for as long as the collection runs, so it must be launched in a coroutine that is
     * cancelled with the screen.
     */
    suspend fun observe() {
        snapshotFlow(DraftIndexedStateFunction(gridState, 8))
            .distinctUntilChanged()
            .collect(TopicDetailVisibilityCollector(loadingEnabled, viewModel, itemsState, loadingState))
    }

    companion object {
        @JvmStatic
        fun isNearEnd(state: LazyGridState): Boolean {
            val layoutInfo = state.layoutInfo
            // When no item is visible, this returns false.
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull() ?: return false
            // With 30 items, a last visible index of 25 meets the 25 cut-off and returns true,
            // while 24 returns false.
            return lastVisibleItem.index >= layoutInfo.totalItemsCount - 5
        }
    }
}
