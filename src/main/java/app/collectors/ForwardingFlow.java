/*
 * Flow decorator: each collect wraps the caller's collector in a new AttributionProcessorImpl and
 * collects the upstream flow through that processor.
 */
package app.collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingFlow implements Flow {
    public final Flow upstream;

    public ForwardingFlow(Flow praise) {
        this.upstream = praise;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        AttributionProcessorImpl processor = new AttributionProcessorImpl(collector);
        Object collected = this.upstream.collect(processor, continuation);
        // Returns the suspension marker unchanged so the caller suspends. A finished collect is
        // reported as Unit.
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
    }
}
