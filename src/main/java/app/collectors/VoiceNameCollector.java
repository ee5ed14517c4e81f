package app.collectors;

import app.flow.VoiceEvents;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

/**
 * Forwards each rename event to the owning DubbingViewModel.
 */
public final class VoiceNameCollector implements FlowCollector {
    public final DubbingViewModel this$0;

    public VoiceNameCollector(DubbingViewModel owner) {
        this.this$0 = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Items that are not RenameVoiceEvent throw ClassCastException; voiceId and newName are
        // passed on as read, with no checks here.
        VoiceEvents.RenameVoiceEvent renameVoiceEvent = (VoiceEvents.RenameVoiceEvent) obj;
        String voiceId = renameVoiceEvent.voiceId;
        String newName = renameVoiceEvent.newName;
        DubbingViewModel._access$updateVoiceName(this.this$0, voiceId, newName);
        return Unit.INSTANCE;
    }
}
