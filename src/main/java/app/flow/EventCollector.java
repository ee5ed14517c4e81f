/*
 * Wraps a suspend-style action as a FlowCollector that hands each emitted value, cast to
 * TimeSource, and the continuation to that action.
 */
package app.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.FlowCollector;

public final class EventCollector implements FlowCollector {
    public final Function2 action;
    public EventCollector(Function2<Object, ? super Continuation<? super Unit>, ? extends Object> function2) {
        this.action = function2;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object value, Continuation continuation) {
        // The cast fails with ClassCastException for any non-null value that is not a TimeSource.
        Object objInvoke = this.action.invoke((TimeSource) value, continuation);
        // The suspension marker is returned as is so the collector suspends; any finished result
        // is dropped in favour of Unit.
        return objInvoke == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objInvoke : Unit.INSTANCE;
    }
}
