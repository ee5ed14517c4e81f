/*
 * Sends only VoiceAdded events from the shared voice event stream to a ClonedVoiceCollector, whose
 * cast depends on this filter.
 */
package app.dubbing.voice

import app.flow.QuateVikSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.filter

internal class ClonedVoiceObserver(
    private val owner: VoicePageViewModel,
) {
    suspend fun observe() {
        QuateVikSource.voiceEventsFlow()
            .filter { it is VoiceEvents.VoiceAdded }
            .collect(ClonedVoiceCollector(owner))
    }
}
