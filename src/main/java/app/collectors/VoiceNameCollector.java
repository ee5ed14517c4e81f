/*
 * Flow collector that passes each RenameVoiceEvent's voiceId and newName to
 * DubbingViewModel.updateVoiceName, then returns Unit without suspending.
 */
package app.collectors;

import app.flow.VoiceEvents;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class VoiceNameCollector implements FlowCollector {
    public final DubbingViewModel viewModel;

    public VoiceNameCollector(DubbingViewModel owner) {
        this.viewModel = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // Any other item type makes this cast throw ClassCastException.
        VoiceEvents.RenameVoiceEvent renameVoiceEvent = (VoiceEvents.RenameVoiceEvent) obj;
        String voiceId = renameVoiceEvent.voiceId;
        String newName = renameVoiceEvent.newName;
        // Both fields are passed exactly as read from the event, with no checks on them here.
        this.viewModel.updateVoiceName(voiceId, newName);
        return Unit.INSTANCE;
    }
}
