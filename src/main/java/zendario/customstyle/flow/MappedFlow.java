/*
 * Each collect wraps the downstream collector in a new HomeViewModel and collects the upstream
 * flow into it, so values reach the caller only through that wrapper.
 */
package zendario.customstyle.flow;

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
    public final Object collect(FlowCollector collector, Continuation continuation) {
        HomeViewModel homeViewModel = new HomeViewModel(collector);
        Object result = upstream.collect(homeViewModel, continuation);
        // Returning the suspension marker lets the coroutine resume later. Otherwise collection
        // has ended and Unit is returned.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
