/*
 * Flow collector that, for every emitted item, forces the view model's loading state to false. It
 * uses a compare-and-set retry loop and returns without suspending.
 */
package app.collectors;

import app.audiocache.UiHelpers;
import app.flow.FlowStopSignal;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ClearFlagCollector implements FlowCollector {
    /**
     * View model whose getLoadingState flow is written on each emit.
     */
    public final DubbingViewModel viewModel;

    public ClearFlagCollector(DubbingViewModel owner) {
        this.viewModel = owner;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The item must be an ActionClickCallback or the cast throws ClassCastException. Nothing
        // else from the item is read.
        FlowStopSignal.ActionClickCallback actionClickCallback = (FlowStopSignal.ActionClickCallback) obj;
        MutableStateFlow loadingState = this.viewModel.getLoadingState();
        MutableStateFlow stateFlow;
        Object expected;
        Object value;
        // 循环比较并设置，直到状态成功更新为 false
        do {
            stateFlow = loadingState;
            // Each pass rereads the current value and passes it as the expected value. The loop
            // repeats while compareAndSet returns false. A non-Boolean value in the flow fails the
            // cast.
            expected = value = stateFlow.getValue();
        } while (!UiHelpers.compareAndSet((Boolean) value, false, stateFlow, expected));
        return Unit.INSTANCE;
    }
}
