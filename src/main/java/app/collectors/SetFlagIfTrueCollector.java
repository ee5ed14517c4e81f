package app.collectors;

import app.audiocache.UiHelpers;
import app.flow.FlowStopSignal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.dxr_2;
import kotlinx.coroutines.flow.fgkf_2;

/**
 * Sets the owner's loadingState to true when a StoryEventCompleted with completed set arrives.
 */
public final class SetFlagIfTrueCollector implements FlowCollector {
    public final DubbingViewModel this$0;

    public SetFlagIfTrueCollector(DubbingViewModel owner) {
        this.this$0 = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // A false completed flag leaves the state as it is; this collector never sets it back to
        // false.
        if (((FlowStopSignal.StoryEventCompleted) obj).completed) {
            dxr_2 loadingState = this.this$0.loadingState;
            fgkf_2 stateFlow;
            Object expected;
            Object value;
            // 循环比较并设置，直到状态成功更新为 true
            do {
                // The value is re-read on every pass, so a retry compares against the latest
                // state.
                stateFlow = (fgkf_2) loadingState;
                expected = value = stateFlow.getValue();
            } while (!UiHelpers.compareAndSet((Boolean) value, true, stateFlow, expected));
        }
        return Unit.INSTANCE;
    }
}
