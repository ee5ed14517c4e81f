/*
 * Wraps an upstream flow so that each collector is first wrapped in a FilteredFlowCollector, which
 * receives every upstream value before the downstream collector.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FollowerMappedFlow implements Flow {

    public final Flow upstream;

    public FollowerMappedFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteredFlowCollector(collector), continuation);
        // A suspended upstream returns the COROUTINE_SUSPENDED marker, which must pass through
        // unchanged so the caller also suspends; any other result means collection finished.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
