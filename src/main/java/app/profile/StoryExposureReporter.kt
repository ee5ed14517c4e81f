/*
 * Reports a one-time "group_show" event for each story cell that appears in the grid. For each
 * visible cell it looks up the matching profile item, skips non-story items and stories without an
 * id, and records the id in the tracker's shared visibleItems collection. Only an id not already
 * there is logged, tagged "mine" or "profile" by isMine.
 */
package app.profile

import app.analytics2.AppLogEventBuilder
import app.analytics2.ContentVisibilityTracker
import androidx.compose.foundation.lazy.grid.LazyGridItemInfo
import androidx.compose.runtime.State
import app.audiocache.UiHelpers
import kotlinx.coroutines.flow.FlowCollector
import app.profile.ProfileListItem.PageType
import app.profile.ProfileListItem

class StoryExposureReporter(
    private val itemsState: State<List<ProfileListItem>>,
    private val exposureTracker: ContentVisibilityTracker,
    private val isMine: Boolean
) : FlowCollector<List<LazyGridItemInfo>> {
    override suspend fun emit(
        value: List<LazyGridItemInfo>
    ) {
        for (itemInfo in value) {
            // Indices past the current item list yield null and are skipped.
            val item = itemsState.value.getOrNull(itemInfo.index)
            if (item == null || item.pageType != PageType.TYPE_STORY) continue
            val story = item.story() ?: continue
            val storyId = story.storyId ?: continue
            // This collection lives on the tracker, so ids stay recorded across emissions and
            // block repeat reports.
            val visibleItems = exposureTracker.visibleItems
            // Each story is reported only the first time it shows up
            if (storyId !in visibleItems) {
                visibleItems.add(storyId)
                val visiblePage = if (isMine) "mine" else "profile"
                val event = AppLogEventBuilder.create("group_show", "group_id", storyId)
                // A story with no creator or user id is reported with an empty author id.
                event.putString("author_id", story.creator?.userId ?: "")
                UiHelpers.dispatchPair(event, "current_page", visiblePage, "current_position", "default")
            }
        }
    }
}
