/*
 * Flow collector that, for each VoiceAdded event, selects its VoiceItem on VoiceTrialViewModel and
 * then signals cancelEvents with Unit. It returns without suspending.
 */
package dubbing.voice;

import com.callelor.moment.common.bean.dubbing.VoiceItem;

import app.flow.TimeSource;
import app.flow.VoiceEvents;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

public final class VoiceItemCollector implements FlowCollector {
    public final VoiceTrialViewModel viewModel;

    public VoiceItemCollector(VoiceTrialViewModel voiceTrialViewModel) {
        this.viewModel = voiceTrialViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The item must be a VoiceAdded event, or the casts throw.
        VoiceItem voiceItem = ((VoiceEvents.VoiceAdded) (TimeSource) obj).voice;
        VoiceTrialViewModel voiceTrialViewModel = this.viewModel;
        // The selection is applied before the cancel signal is sent.
        voiceTrialViewModel.selectVoice(voiceItem);
        MutableSharedFlow cancelEvents = voiceTrialViewModel.cancelEvents;
        Unit unit = Unit.INSTANCE;
        // tryEmit does not suspend and its boolean result is not checked, so if the shared flow
        // cannot take the value the signal is dropped.
        cancelEvents.tryEmit(unit);
        return unit;
    }
}
