/*
 * Writes emitted values into one of four MutableStateFlow fields of a StoryListViewModel, chosen
 * by selector: 0 writes a Boolean to userInfoFlow, 1 to countsFlow, 2 to followFlow, and any other
 * value writes a String to statusFlow. Each emit replaces the flow's current value and returns
 * Unit without suspending, so this collector can end any flow of the matching type.
 */
package app.storylist;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import app.audiocache.UiHelpers;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class StateFlowWriter implements FlowCollector {
    public final int selector;
    public final StoryListViewModel owner;

    public StateFlowWriter(StoryListViewModel storyListViewModel, int i) {
        this.selector = i;
        this.owner = storyListViewModel;
    }

    // Each branch retries its compare-and-set until the new value is stored.
    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.selector) {
            case 0:
                // The emitted value must be a Boolean; any other type throws ClassCastException
                // before the flow is touched.
                boolean iValue = ((Boolean) obj).booleanValue();
                MutableStateFlow stateFlow = this.owner.userInfoFlow;
                while (true) {
                    MutableStateFlow mutableStateFlow = stateFlow;
                    // The current value is read again on every pass, so a write by another thread
                    // between attempts is seen before the next try.
                    Object value = mutableStateFlow.getValue();
                    // UiHelpers.compareAndSetBoolean receives both the old value and the flow; the
                    // loop ends only when it returns true.
                    if (UiHelpers.compareAndSetBoolean((Boolean) value, iValue, mutableStateFlow, value)) {
                        return Unit.INSTANCE;
                    }
                }
            case 1:
                boolean iValue2 = ((Boolean) obj).booleanValue();
                MutableStateFlow stateFlow2 = this.owner.countsFlow;
                while (true) {
                    MutableStateFlow mutableStateFlow2 = stateFlow2;
                    Object value2 = mutableStateFlow2.getValue();
                    if (UiHelpers.compareAndSetBoolean((Boolean) value2, iValue2, mutableStateFlow2, value2)) {
                        return Unit.INSTANCE;
                    }
                }
            case 2:
                boolean iValue3 = ((Boolean) obj).booleanValue();
                MutableStateFlow stateFlow3 = this.owner.followFlow;
                while (true) {
                    MutableStateFlow mutableStateFlow3 = stateFlow3;
                    Object value3 = mutableStateFlow3.getValue();
                    if (UiHelpers.compareAndSetBoolean((Boolean) value3, iValue3, mutableStateFlow3, value3)) {
                        return Unit.INSTANCE;
                    }
                }
            // Any selector above 2 lands here and expects a String; the loop ends only when
            // compareAndSet returns true.
            default:
                String strValue = (String) obj;
                MutableStateFlow stateFlow4 = this.owner.statusFlow;
                while (true) {
                    MutableStateFlow mutableStateFlow4 = stateFlow4;
                    Object value4 = mutableStateFlow4.getValue();
                    // compareAndSet compares against value4 as read just before it, so a lost race
                    // repeats the loop with the newer value.
                    if (mutableStateFlow4.compareAndSet(value4, strValue)) {
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
