/*
 * Wraps an upstream flow so that each collection wraps the downstream collector in a
 * SuccessFilterFlow before collecting; no work happens until collect is called.
 */
package app.friends;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class MappedFlow implements Flow {
    public final Flow upstream;
    public MappedFlow(Flow upstream) {
        this.upstream = upstream;
    }
    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object object = this.upstream.collect(new SuccessFilterFlow(flowCollector), continuation);
        // If the upstream suspends, the marker is passed back so the coroutine resumes later;
        // otherwise completion is reported as Unit.
        return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
    }
}
