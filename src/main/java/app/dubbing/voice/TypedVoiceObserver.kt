/*
 * Sends only RenameVoiceEvent events from the shared voice event stream to a VoiceNameCollector
 * bound to the owner.
 */
package app.dubbing.voice

import app.flow.QuateVikSource
import app.flow.VoiceEvents
import kotlinx.coroutines.flow.filter

internal class TypedVoiceObserver(
    private val owner: VoicePageViewModel,
) {
    suspend fun observe() {
        QuateVikSource.voiceEventsFlow()
            .filter { it is VoiceEvents.RenameVoiceEvent }
            .collect(VoiceNameCollector(owner))
    }
}
