package app.dubbing.voice

import app.flow.TimeSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal class TypedFilterFlow(
    private val upstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(
        value: TimeSource,
    ) {
        // Only VoiceRemoved events are forwarded downstream; every other event is dropped.
        if (value is VoiceEvents.VoiceRemoved) {
            upstream.emit(value)
        }
    }
}
