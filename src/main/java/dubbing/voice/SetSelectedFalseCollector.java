/*
 * Flow collector that, for every emitted ActionClickCallback, sets the view model's
 * isViewResumedFlow to false through a compare-and-set retry loop. It does not suspend.
 */
package dubbing.voice;

import app.audiocache.UiHelpers;
import app.flow.FlowStopSignal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SetSelectedFalseCollector implements FlowCollector {
    public final VoiceTrialViewModel viewModel;

    public SetSelectedFalseCollector(VoiceTrialViewModel voice) {
        this.viewModel = voice;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws for any other item type. The item is not read beyond that.
        FlowStopSignal.ActionClickCallback processed = (FlowStopSignal.ActionClickCallback) obj;
        MutableStateFlow isViewResumedFlow = this.viewModel.isViewResumedFlow;
        MutableStateFlow stateFlow;
        Object expected;
        Object value;
        // 循环比较并设置，直到状态成功更新为 false
        do {
            stateFlow = isViewResumedFlow;
            // The value is reread on each pass and used as the expected value. The loop repeats
            // until compareAndSet returns true, and a non-Boolean value fails the cast.
            expected = value = stateFlow.getValue();
        } while (!UiHelpers.compareAndSet((Boolean) value, false, stateFlow, expected));
        return Unit.INSTANCE;
    }
}
