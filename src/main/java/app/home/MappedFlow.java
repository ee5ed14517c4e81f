/*
 * Wraps an upstream flow so that each collection routes values through a SuccessOnlyCollector
 * around the downstream collector; nothing runs until collect is called.
 */
package app.home;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final Flow upstream;
    public MappedFlow(Flow flow) {
        this.upstream = flow;
    }
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object object = this.upstream.collect(new SuccessOnlyCollector(flowCollector), continuation);
        // A suspension marker from upstream is returned as is so the coroutine can resume later;
        // otherwise Unit signals completion.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }
}
