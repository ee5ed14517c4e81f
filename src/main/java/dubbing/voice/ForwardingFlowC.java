/*
 * Flow decorator: each collect wraps the caller's collector in a new LikeState and collects the
 * upstream flow through it.
 */
package dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingFlowC implements Flow {
    public final Flow upstream;

    public ForwardingFlowC(Flow praise) {
        this.upstream = praise;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        LikeState likeState = new LikeState(collector);
        Object collected = this.upstream.collect(likeState, continuation);
        // The suspension marker is passed back unchanged. A completed collect yields Unit.
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
    }
}
