/*
 * Collects voice removal events and tells the owning VoicePageViewModel to drop the voice with the
 * event's id.
 */
package app.dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import app.flow.TimeSource;
import app.flow.VoiceEvents;

public final class VoiceRemovalCollector implements FlowCollector {

    public final VoicePageViewModel owner;

    public VoiceRemovalCollector(VoicePageViewModel voicePageViewModel) {
        this.owner = voicePageViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // A value that is not a VoiceRemoved event fails this cast with ClassCastException,
        // aborting collection.
        VoiceEvents.VoiceRemoved voiceRemoved = (VoiceEvents.VoiceRemoved) ((TimeSource) obj);
        this.owner.removeVoice(voiceRemoved.voiceId);
        return Unit.INSTANCE;
    }
}
