/*
 * Watches a lazy list's scroll position and passes each change of the near-end flag to a mode-0
 * VisibleTopicsCollector, which decides whether to load more.
 */
package app.topic

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.distinctUntilChanged

class LoadMoreTrigger(
    private val listState: LazyListState,
    private val visibleState: State<*>,
    private val viewModel: TopicViewModel,
) {
    suspend fun run() {
        snapshotFlow { listState.isNearEnd }
            .distinctUntilChanged()
            .collect(
                VisibleTopicsCollector(
                    mode = 0,
                    visibleState = visibleState,
                    viewModel = viewModel
                )
            )
    }

    companion object {
        @JvmStatic
        val LazyListState.isNearEnd: Boolean
            get() {
                val layoutInfo = this@isNearEnd.layoutInfo
                // The list is near its end when the last visible index is within five of the
                // total. With 20 items, index 15 gives 15 >= 15, which is true. When nothing is
                // visible, the result is false.
                return layoutInfo.visibleItemsInfo.lastOrNull()
                    ?.let { it.index >= layoutInfo.totalItemsCount - 5 }
                    ?: false
            }
    }
}
