/*
 * Flow decorator: each collect wraps the caller's collector in a new FilteringCollector and
 * collects the upstream flow through it.
 */
package app.collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringFlow implements Flow {
    public final Flow upstream;

    public FilteringFlow(Flow praise) {
        this.upstream = praise;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        FilteringCollector filter = new FilteringCollector(collector);
        Object collect = this.upstream.collect(filter, continuation);
        // The COROUTINE_SUSPENDED marker is passed back so the caller suspends. Any other result
        // becomes Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
