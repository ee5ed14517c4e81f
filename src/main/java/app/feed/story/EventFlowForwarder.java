/*
 * Wraps an upstream Flow so that each collection sends the upstream values through an
 * EventFilterCollector built around the caller's collector.
 */
package app.feed.story;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class EventFlowForwarder implements Flow {
    public final Flow upstream;

    public EventFlowForwarder(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        // If the upstream collection suspends, COROUTINE_SUSPENDED is passed back unchanged; any
        // other result ends collection with Unit.
        Object objCollect = this.upstream.collect(new EventFilterCollector(flowCollector), continuation);
        return objCollect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? objCollect : Unit.INSTANCE;
    }
}
