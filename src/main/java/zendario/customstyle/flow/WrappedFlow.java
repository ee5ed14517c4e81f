/*
 * Interposes a new ImageEventFilterCollector between the upstream flow and each caller's
 * collector, so every value passes through that wrapper before reaching the caller.
 */
package zendario.customstyle.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {
    public final Flow upstream;

    public WrappedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ImageEventFilterCollector filter = new ImageEventFilterCollector(collector);
        Object result = upstream.collect(filter, continuation);
        // Follows the usual suspend-call contract: the suspension marker goes back untouched, and
        // any other result ends in Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
