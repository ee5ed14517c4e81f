/*
 * Wraps another collector and passes it only RenameVoiceEvent values, unchanged and in order,
 * dropping every other event type.
 */
package app.dubbing.voice

import app.flow.TimeSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal class ClonedVoiceFilterFlow(
    private val upstream: FlowCollector<TimeSource>,
) : FlowCollector<TimeSource> {
    override suspend fun emit(
        value: TimeSource
    ) {
        if (value is VoiceEvents.RenameVoiceEvent) {
            upstream.emit(value)
        }
    }
}
