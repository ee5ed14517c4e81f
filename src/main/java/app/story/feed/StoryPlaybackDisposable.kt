package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.media.dubbing.DubbingPlaybackViewModel
import feed.groupleave.StoryGroupPlayTracker
import kotlinx.coroutines.Job

/**
 * Disposable implementation for story playback that handles complete cleanup.
 *
 * Cleans up on dispose:
 * - Cancels active job
 * - Resets ViewModel playback state
 * - Stops and releases playback controllers
 * - Ends playback tracking
 */
internal class StoryPlaybackDisposable(
    private val viewModel: DubbingPlaybackViewModel,
    private val ownerStoryId: String,
    private val tracker: StoryGroupPlayTracker?,
    private val jobState: MutableState<Job?>,
    private val onStop: State<() -> Unit>,
    private val onRelease: State<() -> Unit>
) : DisposableEffectResult {

    override fun dispose() {
        // Cancel active job
        currentJob(jobState)?.cancel()

        // Reset ViewModel playback state
        if (viewModel.activeStoryId == ownerStoryId) {
            // Shared playback fields are cleared only while this story still owns them, so another
            // story that took over keeps its session.
            viewModel.currentStory = null
            viewModel.dubbingSessionId = null
            viewModel.activeStoryId = null
        }

        // Stop and release playback controllers
        onStop.value()
        onRelease.value()

        // End playback tracking
        tracker?.endPlaybackInternal()
    }
}
