package comment.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

/**
 * Observes the last visible item and total count of a list and notifies [onChange]
 * when the derived end-of-list condition becomes true.
 */
class ScrollIndexObserver(
    private val listState: LazyListState,
    private val visibleOnly: Boolean,
    private val reverse: Boolean,
    private val onChange: () -> Unit
) {
    /**
     * Collects index snapshots and invokes [onChange] each time the condition turns true.
     */
    suspend fun observe() {
        // snapshotFlow re-reads the layout info whenever it changes. distinctUntilChanged plus the
        // filter make onChange fire once per false-to-true change, not on every scroll while the
        // end stays reached.
        snapshotFlow { lastVisibleAndTotal(listState) }
            .map { (idx, total) ->
                val r = if (reverse && total > 0) total - 1 - idx else idx
                // With reverse, index 0 of 10 items maps to 9, so the first item counts as the
                // end. This is always false when visibleOnly is false or the list is empty.
                visibleOnly && total > 0 && r >= total - 1
            }
            .distinctUntilChanged()
            .filter { it }
            .collect { onChange() }
    }

    companion object {
        @JvmStatic
        /**
         * Returns the last visible index and total item count.
         */
        fun lastVisibleAndTotal(listState: LazyListState): Pair<Int, Int> {
            val info = listState.layoutInfo
            // This is -1 when no item is visible.
            val lastVisible = info.visibleItemsInfo.lastOrNull()?.index ?: -1
            return lastVisible to info.totalItemsCount
        }
    }
}
