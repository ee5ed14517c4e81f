/*
 * Wraps an upstream Flow so that each collection runs through a ForwardingCollector built around
 * the caller's collector. collect passes COROUTINE_SUSPENDED back unchanged so the caller can
 * suspend, and returns Unit once upstream has finished.
 */
package app.picker;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectWrapper implements Flow {
    public final Flow upstream;

    public CollectWrapper(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        ForwardingCollector forwardingCollector = new ForwardingCollector(flowCollector);
        Object result = this.upstream.collect(forwardingCollector, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
