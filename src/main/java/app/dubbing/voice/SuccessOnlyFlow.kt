package app.dubbing.voice

import app.flow.TimeSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessOnlyFlow(
    private val upstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(
        value: TimeSource,
    ) {
        // Only VoiceAdded events are passed on; every other event is dropped silently.
        if (value is VoiceEvents.VoiceAdded) {
            upstream.emit(value)
        }
    }
}
