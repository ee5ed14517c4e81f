/*
 * Wraps an upstream flow. Each downstream collector is wrapped in a FollowerFlowCollector before
 * the upstream is collected, so every upstream value passes through that wrapper first.
 */
package follow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FollowerMappingFlow implements Flow {
    public final Flow upstream;

    public FollowerMappingFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        FollowerFlowCollector followerFlowCollector = new FollowerFlowCollector(flowCollector);
        Object obj = this.upstream.collect(followerFlowCollector, continuation);
        // If the upstream collect suspended, its marker must be returned unchanged so the caller
        // suspends too. Otherwise collection has finished and Unit is the result.
        if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return obj;
        }
        return Unit.INSTANCE;
    }
}
