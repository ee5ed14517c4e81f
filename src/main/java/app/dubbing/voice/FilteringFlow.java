/*
 * Wraps an upstream flow so collecting it routes every upstream value through a TypedFilterFlow
 * built around the caller's collector; the result is passed through as the suspension marker or
 * reduced to Unit.
 */
package app.dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FilteringFlow implements Flow {

    public final Flow upstream;

    public FilteringFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        TypedFilterFlow typedFilterFlow = new TypedFilterFlow(flowCollector);
        Object collect = this.upstream.collect(typedFilterFlow, continuation);
        // Returning the suspension marker unchanged lets the caller suspend; any other upstream
        // result is replaced by Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
