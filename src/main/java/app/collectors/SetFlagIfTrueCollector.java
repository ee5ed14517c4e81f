/*
 * Flow collector that sets the view model's loading state to true when a StoryEventCompleted item
 * has completed set. Items with completed false leave the state as it is.
 */
package app.collectors;

import app.audiocache.UiHelpers;
import app.flow.FlowStopSignal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SetFlagIfTrueCollector implements FlowCollector {
    public final DubbingViewModel viewModel;

    public SetFlagIfTrueCollector(DubbingViewModel owner) {
        this.viewModel = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The cast throws for any other item type. Example: completed = false skips the loop
        // entirely, so a loading value of false stays false.
        if (((FlowStopSignal.StoryEventCompleted) obj).completed) {
            MutableStateFlow loadingState = this.viewModel.getLoadingState();
            MutableStateFlow stateFlow;
            Object expected;
            Object value;
            // 循环比较并设置，直到状态成功更新为 true
            do {
                stateFlow = loadingState;
                // The current value is read again on every pass and used as the expected value.
                // The loop ends once compareAndSet returns true.
                expected = value = stateFlow.getValue();
            } while (!UiHelpers.compareAndSet((Boolean) value, true, stateFlow, expected));
        }
        // Returns Unit directly, so emit never suspends.
        return Unit.INSTANCE;
    }
}
