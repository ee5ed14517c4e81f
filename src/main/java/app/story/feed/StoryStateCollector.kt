package app.story.feed

import androidx.compose.runtime.MutableState
import app.flow.QuateVikSource

/**
 * Suspends while eventWrappingFlow keeps emitting; cancel the calling coroutine to stop.
 */
internal suspend fun collectStoryState(syncedDownloadStatuses: MutableState<Any?>) {
    QuateVikSource.profileFlow()
        .eventWrappingFlow
        .collect(LoadingStateCollector(syncedDownloadStatuses))
}
