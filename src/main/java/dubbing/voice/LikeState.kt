package dubbing.voice

import app.flow.FlowStopSignal
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only window focus changes (StoryEventCompleted); every other event is dropped. */
internal class LikeState(
    private val downstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is FlowStopSignal.StoryEventCompleted) downstream.emit(value)
    }
}
