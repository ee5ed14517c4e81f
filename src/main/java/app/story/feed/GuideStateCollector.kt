package app.story.feed

import androidx.compose.runtime.MutableState
import app.flow.QuateVikSource

/**
 * Same as collectStoryState, but collects itemWrappingFlow through VisibilityStateCollector
 * instead.
 */
internal suspend fun collectGuideState(syncedDownloadStatuses: MutableState<Any?>) {
    QuateVikSource.profileFlow()
        .itemWrappingFlow
        .collect(VisibilityStateCollector(syncedDownloadStatuses))
}
