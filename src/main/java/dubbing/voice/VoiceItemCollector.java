package dubbing.voice;

import com.callelor.moment.common.bean.dubbing.VoiceItem;

import app.flow.TimeSource;
import app.flow.VoiceEvents;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableSharedFlow;

/**
 * Selects the clicked voice, then emits Unit on cancelEvents.
 */
public final class VoiceItemCollector implements FlowCollector {
    public final VoiceTrialViewModel this$0;

    public VoiceItemCollector(VoiceTrialViewModel voiceTrialViewModel) {
        this.this$0 = voiceTrialViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The item must be a VoiceAdded event, or the casts throw.
        VoiceItem voiceItem = ((VoiceEvents.VoiceAdded) (TimeSource) obj).voice;
        VoiceTrialViewModel voiceTrialViewModel = this.this$0;
        // selectVoice runs first; if it throws, nothing is sent to cancelEvents.
        voiceTrialViewModel.selectVoice(voiceItem);
        MutableSharedFlow cancelEvents = voiceTrialViewModel.cancelEvents;
        Unit unit = Unit.INSTANCE;
        cancelEvents.tryEmit(unit);
        return unit;
    }
}
