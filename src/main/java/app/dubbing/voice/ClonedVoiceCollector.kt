/*
 * Inserts the voice from each VoiceAdded event into the owner while the owner's filter shows the
 * "my" tab.
 */
package app.dubbing.voice

import app.flow.TimeSource as AppEvent
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.FlowCollector

internal class ClonedVoiceCollector(
    private val owner: VoicePageViewModel,
) : FlowCollector<AppEvent> {
    override suspend fun emit(value: AppEvent) {
        // Any other event type throws ClassCastException here.
        val voiceAdded = value as VoiceEvents.VoiceAdded
        // Only the "my" tab lists cloned voices.
        if (owner.filter?.tab?.value == "my") {
            owner.insertClonedVoice(voiceAdded.voice)
        }
    }
}
