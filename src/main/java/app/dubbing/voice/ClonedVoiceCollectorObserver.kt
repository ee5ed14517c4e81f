/*
 * Sends only VoiceRemoved events from the shared voice event stream to a VoiceRemovalCollector
 * bound to the owner.
 */
package app.dubbing.voice

import app.flow.QuateVikSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.filter

internal class ClonedVoiceCollectorObserver(
    private val owner: VoicePageViewModel,
) {
    suspend fun observe() {
        QuateVikSource.voiceEventsFlow()
            .filter { it is VoiceEvents.VoiceRemoved }
            .collect(VoiceRemovalCollector(owner))
    }
}
