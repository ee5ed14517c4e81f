/*
 * Wraps another collector and passes it only VoiceAdded values, unchanged and in order, dropping
 * every other event type.
 */
package app.dubbing.voice

import app.flow.TimeSource as AppEvent
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal class SuccessOnlyFlow(
    private val upstream: FlowCollector<AppEvent>,
) : FlowCollector<AppEvent> {
    override suspend fun emit(
        value: AppEvent,
    ) {
        if (value is VoiceEvents.VoiceAdded) {
            upstream.emit(value)
        }
    }
}
