/*
 * Flow decorator around one upstream source. Only that reference is kept, so separate collect
 * calls share no state and each ends when its upstream collect ends.
 */
package dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Each collect wraps the caller's collector in a new ActionClickFilteringCollector and collects the source through it.
 */
public final class ForwardingFlowB implements Flow {
    /**
     * The source flow. It is collected afresh on every collect call.
     */
    public final Flow upstream;

    public ForwardingFlowB(Flow praise) {
        this.upstream = praise;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ActionClickFilteringCollector filteringCollector = new ActionClickFilteringCollector(collector);
        Object collected = this.upstream.collect(filteringCollector, continuation);
        // The COROUTINE_SUSPENDED marker is passed back so the caller suspends. Any other result
        // is replaced by Unit.
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
    }
}
