/*
 * Collects the project ids of the drafts on screen from a grid's snapshot flow, mapped by
 * DraftFlowMapper and de-duplicated before DraftCollector receives them. visibleProjectIds reports
 * no ids while a scroll is in progress, so ids come through only once the grid settles.
 */
package com.callelor.moment.home.page.draft

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.common.bean.user.DraftItem
import kotlinx.coroutines.flow.distinctUntilChanged

class VisibleProjectIdsCollector(
    val gridState: LazyGridState,
    val draftsState: State<List<DraftItem>>,
    val viewModel: DraftViewModel
) {
    suspend fun collectVisibleProjectIds() {
        DraftFlowMapper(snapshotFlow(DraftGridStateFunction(gridState, draftsState, 0)))
            .distinctUntilChanged()
            .collect(DraftCollector(viewModel, 0))
    }

    companion object {
        @JvmStatic
        fun visibleProjectIds(state: LazyGridState, drafts: State<List<DraftItem>>): List<String> {
            if (state.isScrollInProgress) {
                return emptyList()
            }
            val ids = mutableListOf<String>()
            state.layoutInfo.visibleItemsInfo.forEach { itemInfo ->
                // Grid indices are shifted by one relative to the drafts list
                val draft = drafts.value.getOrNull(itemInfo.index - 1)
                draft?.projectId?.let { projectId -> ids.add(projectId) }
            }
            return ids
        }
    }
}
