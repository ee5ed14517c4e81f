/*
 * Flow decorator: each collect wraps the caller's collector in a new SuccessFilteringCollector and
 * collects the upstream flow through it.
 */
package dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingFlowA implements Flow {
    /**
     * The source flow. It is collected again on every collect call.
     */
    public final Flow upstream;

    public ForwardingFlowA(Flow praise) {
        this.upstream = praise;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        SuccessFilteringCollector filteringCollector = new SuccessFilteringCollector(collector);
        Object collected = this.upstream.collect(filteringCollector, continuation);
        // The suspension marker is passed back so the caller suspends. Otherwise Unit is returned.
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
    }
}
