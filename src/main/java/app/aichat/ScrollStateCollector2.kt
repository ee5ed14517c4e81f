/*
 * Passes each new layout of the list, read through a snapshot flow, to a ScrollStateCollector
 * holding the visibility state; collectVisibility suspends until its coroutine is cancelled.
 */
package app.aichat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow

class ScrollStateCollector2(
    private val listState: LazyListState,
    private val visibleState: MutableState<Boolean>
) {
    suspend fun collectVisibility() {
        // snapshotFlow emits again only when a read state changes and the new layout differs from
        // the last one.
        snapshotFlow { listState.layoutInfo }.collect(ScrollStateCollector(visibleState, 0))
    }

    companion object {
        /** The layout of [listState] as last measured. */
        @JvmStatic
        fun layoutInfoOf(listState: LazyListState) = listState.layoutInfo
    }
}
