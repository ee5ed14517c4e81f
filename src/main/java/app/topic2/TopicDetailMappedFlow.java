/*
 * Wraps an upstream flow so that each collect call passes upstream values through a
 * ReportEventFilter built around the downstream collector.
 */
package app.topic2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class TopicDetailMappedFlow implements Flow {

    public final Flow upstream;

    public TopicDetailMappedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(final FlowCollector collector, Continuation continuation) {
        Object collectFrom = this.upstream.collect(new ReportEventFilter(collector), continuation);
        // Returning the COROUTINE_SUSPENDED marker unchanged lets the caller suspend; otherwise
        // collection finished and Unit is returned.
        if (collectFrom == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectFrom;
        }
        return Unit.INSTANCE;
    }
}
