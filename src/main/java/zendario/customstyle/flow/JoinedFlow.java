/*
 * Wraps an upstream flow so that each collect call routes its values through a fresh
 * StyleEventFilterCollector built around the caller's collector.
 */
package zendario.customstyle.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class JoinedFlow implements Flow {
    public final Flow upstream;

    public JoinedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        StyleEventFilterCollector filter = new StyleEventFilterCollector(collector);
        Object result = upstream.collect(filter, continuation);
        // A suspended upstream returns the COROUTINE_SUSPENDED marker, which must be passed back
        // as is. Any completed result becomes Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
