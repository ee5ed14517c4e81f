package dubbing.voice

import app.flow.TimeSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only a finished voice clone (VoiceAdded); every other event is dropped. */
internal class SuccessFilteringCollector(
    private val downstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is VoiceEvents.VoiceAdded) downstream.emit(value)
    }
}
