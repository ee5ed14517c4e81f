/*
 * Reports which list rows are visible: each time the visible indices change, the new list of
 * indices goes to a mode-1 VisibleTopicsCollector that logs topic exposures.
 */
package app.topic

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.common.bean.topic.TopicItem
import kotlinx.coroutines.flow.distinctUntilChanged

class VisibleIndexTracker(
    private val listState: LazyListState,
    private val visibleIndexState: State<List<TopicItem>>,
    private val viewModel: TopicViewModel,
) {
    suspend fun run() {
        // distinctUntilChanged compares whole lists, so scrolling that keeps the same rows visible
        // emits nothing.
        snapshotFlow { listState.visibleIndices }
            .distinctUntilChanged()
            .collect(
                VisibleTopicsCollector(
                    mode = 1,
                    visibleState = visibleIndexState,
                    viewModel = viewModel
                )
            )
    }

    companion object {
        /**
         * Gives public static access to the private visibleIndices extension.
         */
        @JvmStatic
        fun visibleIndices(listState: LazyListState): List<Int> = listState.visibleIndices

        private val LazyListState.visibleIndices: List<Int>
            get() = layoutInfo.visibleItemsInfo.map { it.index }
    }
}
