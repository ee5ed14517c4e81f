/*
 * Feeds grid visibility into exposure reporting. observe builds a snapshot flow from the grid
 * through DraftIndexedStateFunction with argument 7, drops repeated values and passes them to an
 * ExposureCollector of kind 0. That collector reads the results list and reports through the view
 * model. visibleItemIndices turns visible grid items into story positions.
 */
package app.topic2

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.draft.DraftIndexedStateFunction

import kotlinx.coroutines.flow.distinctUntilChanged

class VisibleItemsObserver(
    private val gridState: LazyGridState,
    private val resultState: State<List<BaseStory>>,
    private val viewModel: TopicDetailViewModel
) {
    suspend fun observe() {
        snapshotFlow(DraftIndexedStateFunction(gridState, 7))
            .distinctUntilChanged()
            .collect(ExposureCollector(0, resultState, viewModel))
    }

    companion object {
        @JvmStatic
        fun visibleItemIndices(state: LazyGridState): List<Int> {
            // Items of zero height are dropped before the shift; for example, visible grid indices
            // 0 to 5 become story positions 0 to 3.
            return state.layoutInfo.visibleItemsInfo
                .filter { it.size.height > 0 }
                // grid indices are shifted by the two leading items before the stories
                .map { it.index - 2 }
                .filter { it >= 0 }
        }
    }
}
