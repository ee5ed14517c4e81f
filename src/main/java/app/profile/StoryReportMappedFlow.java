/*
 * Wraps an upstream flow so that each collect call routes upstream values through a
 * FilteringStateCollector built around the downstream collector.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class StoryReportMappedFlow implements Flow {

    public final Flow upstream;

    public StoryReportMappedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(final FlowCollector collector, Continuation continuation) {
        Object collectFrom = this.upstream.collect(new FilteringStateCollector(collector), continuation);
        // The suspension marker is returned unchanged so the caller suspends too; when upstream
        // completes directly, Unit is returned.
        if (collectFrom == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectFrom;
        }
        return Unit.INSTANCE;
    }
}
