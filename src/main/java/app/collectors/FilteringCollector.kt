package app.collectors

import app.flow.VoiceEvents
import app.flow.TimeSource
import kotlinx.coroutines.flow.FlowCollector

/** Passes on only voice renames (RenameVoiceEvent); every other event is dropped. */
internal class FilteringCollector(
    private val downstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(value: TimeSource) {
        if (value is VoiceEvents.RenameVoiceEvent) downstream.emit(value)
    }
}
