/*
 * Flow collector that sets the view model's isViewResumedFlow to true only when a
 * StoryEventCompleted item has completed set. Items with completed false change nothing.
 */
package dubbing.voice;

import app.audiocache.UiHelpers;
import app.flow.FlowStopSignal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SetViewResumedCollector implements FlowCollector {
    public final VoiceTrialViewModel viewModel;

    public SetViewResumedCollector(VoiceTrialViewModel voice) {
        this.viewModel = voice;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws for other item types. Example: completed = false skips the loop, so a
        // flow holding false keeps false.
        if (((FlowStopSignal.StoryEventCompleted) obj).completed) {
            MutableStateFlow isViewResumedFlow = this.viewModel.isViewResumedFlow;
            MutableStateFlow stateFlow;
            Object expected;
            Object value;
            // 循环比较并设置，直到状态成功更新为 true
            do {
                stateFlow = isViewResumedFlow;
                // Each pass reads the current value afresh as the expected value. The loop stops
                // once compareAndSet returns true.
                expected = value = stateFlow.getValue();
            } while (!UiHelpers.compareAndSet((Boolean) value, true, stateFlow, expected));
        }
        // Returns Unit directly, so emit never suspends.
        return Unit.INSTANCE;
    }
}
