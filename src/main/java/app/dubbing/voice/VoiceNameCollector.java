/*
 * Collects voice rename events and forwards each one's old and new name to the owning
 * VoicePageViewModel.
 */
package app.dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

import app.flow.TimeSource;
import app.flow.VoiceEvents;

public final class VoiceNameCollector implements FlowCollector {

    public final VoicePageViewModel owner;

    public VoiceNameCollector(VoicePageViewModel voicePageViewModel) {
        this.owner = voicePageViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Each value must be a RenameVoiceEvent; any other type throws ClassCastException and ends
        // collection.
        VoiceEvents.RenameVoiceEvent renameVoiceEvent = (VoiceEvents.RenameVoiceEvent) ((TimeSource) obj);
        this.owner.updateVoiceName(renameVoiceEvent.oldName, renameVoiceEvent.newName);
        // Never suspends; the update happens synchronously before returning.
        return Unit.INSTANCE;
    }
}
