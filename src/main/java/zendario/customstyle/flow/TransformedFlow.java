/*
 * Lets downstream code collect the upstream flow through a PromptEventFilterCollector that sits
 * between each upstream value and the caller's collector. One wrapper is made per collect call.
 */
package zendario.customstyle.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformedFlow implements Flow {
    public final Flow upstream;

    public TransformedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        PromptEventFilterCollector filter = new PromptEventFilterCollector(collector);
        Object result = upstream.collect(filter, continuation);
        // Passing COROUTINE_SUSPENDED through is required for suspension to work. A finished
        // collection yields Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
