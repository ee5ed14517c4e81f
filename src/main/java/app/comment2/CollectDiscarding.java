/*
 * Collects the upstream flow through a FilteredCollector that wraps the downstream collector, then
 * reports completion as Unit.
 */
package app.comment2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectDiscarding implements Flow {
    public final Flow upstream;

    public CollectDiscarding(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object collect = this.upstream.collect(new FilteredCollector(flowCollector), continuation);
        // The suspension marker must be returned unchanged so the calling coroutine suspends. Any
        // other upstream result is dropped and replaced with Unit.
        if (collect == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collect;
        }
        return Unit.INSTANCE;
    }
}
