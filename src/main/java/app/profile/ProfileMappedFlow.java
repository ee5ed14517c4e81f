/*
 * Wraps an upstream flow so that each collect call passes upstream values through a
 * NonEmptyListCollector built around the downstream collector.
 */
package app.profile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ProfileMappedFlow implements Flow {

    public final Flow upstream;

    public ProfileMappedFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public Object collect(final FlowCollector collector, Continuation continuation) {
        Object collectFrom = this.upstream.collect(new NonEmptyListCollector(collector), continuation);
        // The suspension marker must pass through unchanged so the caller suspends as well;
        // otherwise collection completed and Unit is returned.
        if (collectFrom == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return collectFrom;
        }
        return Unit.INSTANCE;
    }
}
