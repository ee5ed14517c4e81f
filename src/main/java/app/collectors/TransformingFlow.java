/*
 * Flow decorator: each collect wraps the caller's collector in a new CommentSelectLambda and
 * collects the upstream flow through it.
 */
package app.collectors;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TransformingFlow implements Flow {
    public final Flow upstream;

    public TransformingFlow(Flow praise) {
        this.upstream = praise;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        CommentSelectLambda lambda = new CommentSelectLambda(collector);
        Object collected = this.upstream.collect(lambda, continuation);
        // The suspension marker is passed back unchanged. Otherwise the result is replaced by
        // Unit.
        return collected == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collected : Unit.INSTANCE;
    }
}
