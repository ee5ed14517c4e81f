/*
 * Watches the list's first visible index together with two boolean states and hands each combined
 * value to a kind 0 ScrollFlowCollector.
 */
package app.aichat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.CoroutineScope

class ScrollTripleObserver(
    private val listState: LazyListState,
    private val indexState: State<Boolean>,
    private val valueState: State<Boolean>,
    private val scope: CoroutineScope,
    private val flagState: State<(() -> Unit)?>,
    private val resultState: MutableState<Boolean>
) {
    /**
     * resultState becomes that collector's sticky flag, flagState its callback, and scope runs its
     * nudge scroll.
     */
    suspend fun observe() {
        snapshotFlow {
            // The collector reads the second value as scrolling and the third as
            // can-scroll-forward.
            Triple(listState.firstVisibleItemIndex, indexState.value, valueState.value)
        }.collect(ScrollFlowCollector(0, scope, flagState, resultState, listState))
    }
}
