/*
 * Wraps an upstream flow and, on each collection, hands its values to a new SuccessOnlyFlow built
 * around the caller's collector rather than directly to the caller.
 */
package app.dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitFlowBridge implements Flow {

    public final Flow upstream;

    public UnitFlowBridge(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        SuccessOnlyFlow successOnlyFlow = new SuccessOnlyFlow(flowCollector);
        Object collect = this.upstream.collect(successOnlyFlow, continuation);
        // The suspension marker must be returned as-is so the caller suspends; a completed
        // collection yields Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
