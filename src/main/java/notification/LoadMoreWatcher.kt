package notification

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow

/**
 * Observes how many items remain below the visible ones and hands
 * every new count to [NotificationFlowCollector].
 */
internal class LoadMoreWatcher(
    private val listState: LazyListState,
    private val enabled: Boolean,
    private val reverse: Boolean,
    private val autoScroll: Boolean,
    private val viewModel: NotificationViewModel
) {

    suspend fun watch() {
        // snapshotFlow re-reads layoutInfo on each change and emits only when the count differs
        // from the last one.
        snapshotFlow { countRemainingItems(listState) }
            .collect(NotificationFlowCollector(enabled, this.reverse, this.autoScroll, this@LoadMoreWatcher.viewModel))
    }

    companion object {
        @JvmStatic
        /** Number of items after the last visible one */
        fun countRemainingItems(
            listState: LazyListState,
        ): Int {
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            val visibleItems = layoutInfo.visibleItemsInfo
            
            // With no visible items the index falls back to 0. For example, 20 items with last
            // visible index 14 leaves 5 remaining.
            val lastVisibleIndex = visibleItems.lastOrNull()?.index ?: 0
            return totalItems - lastVisibleIndex - 1
        }
    }
}
