/*
 * Passes the ids of story cells visible while the grid is at rest to a DraftCollector built with
 * the view model and 15. visibleStoryIds reads the layout, and snapshotFlow re-runs it as the
 * layout or items change. Empty lists are dropped before deduplication, so a scroll that briefly
 * yields nothing does not make the same ids count as new when the grid stops.
 */
package app.profile

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.callelor.moment.home.page.draft.DraftCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import app.profile.ProfileListItem.PageType
import app.profile.ProfileListItem

internal class VisibleStoryIdsLambda(private val gridState: LazyGridState, private val itemsState: State<List<ProfileListItem>>, private val viewModel: UserProfileViewModel) {
    suspend fun collectVisibleStoryIds() {
        val storyIds = snapshotFlow { visibleStoryIds(gridState, itemsState) }
        // NonEmptyListCollector receives this flow's own collector as its downstream, so only
        // non-empty lists reach distinctUntilChanged.
        flow<List<String>> { storyIds.collect(NonEmptyListCollector(this)) }
            .distinctUntilChanged()
            .collect(DraftCollector(viewModel, 15))
    }

    companion object {
        // Story ids of the visible grid cells; empty while the grid is being scrolled
        @JvmStatic
        fun visibleStoryIds(gridState: LazyGridState, itemsState: State<List<ProfileListItem>>): List<String> {
            // Returning empty here suppresses reporting while the grid is moving.
            if (gridState.isScrollInProgress) {
                return emptyList()
            }
            // Visible indices with no matching item, and stories without an id, are dropped.
            return gridState.layoutInfo.visibleItemsInfo
                .mapNotNull { itemsState.value.getOrNull(it.index) }
                .filter { it.pageType == PageType.TYPE_STORY }
                .mapNotNull { it.story()?.storyId }
        }
    }
}
