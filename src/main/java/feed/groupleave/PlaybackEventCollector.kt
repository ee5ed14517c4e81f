package feed.groupleave

import androidx.compose.runtime.State
import app.brinonex.PlayEvent
import app.brinonex.BrinoNexItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects playback events for a single feed-backed story and forwards
 * start/resume events to the [StoryGroupPlayTracker].
 *
 * A start event is ignored while a play session exists; a resume event needs one.
 */
internal class PlaybackEventCollector(
    private val tracker: StoryGroupPlayTracker,
    private val autoplayState: State<() -> Boolean>,
    private val brinoNexItemState: State<BrinoNexItem>,
) : FlowCollector<app.brinonex.PlayEvent> {
    override suspend fun emit(value: PlayEvent) {
        when (value) {
            is PlayEvent.StartPlay -> {
                // A repeated start keeps the existing playId rather than minting a new session.
                if (tracker.playInfo?.playId != null) return
                val brinoNexItem = brinoNexItemState.value
                // The autoplay flag is read at emit time. When it is true, group_play waits for a
                // ResumePlay.
                tracker.handleStartPlay(value, brinoNexItem, autoplayState.value.invoke())
            }
            is PlayEvent.ResumePlay -> {
                val brinoNexItem = brinoNexItemState.value
                // The story must match and a session must already exist.
                if (value.targetStoryId != tracker.storyId) return
                if (tracker.playInfo == null) return
                tracker.startGroupPlay(brinoNexItem)
            }
        }
    }
}
