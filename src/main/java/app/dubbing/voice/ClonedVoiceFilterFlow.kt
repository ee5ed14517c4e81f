package app.dubbing.voice

import app.flow.AppEvent
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal class ClonedVoiceFilterFlow(
    private val upstream: FlowCollector<AppEvent>,
) : FlowCollector<AppEvent> {
    override suspend fun emit(
        value: AppEvent
    ) {
        // Only RenameVoiceEvent values are forwarded; every other event is dropped silently.
        if (value is VoiceEvents.RenameVoiceEvent) {
            upstream.emit(value)
        }
    }
}
