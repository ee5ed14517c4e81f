/*
 * Wraps an upstream flow so that each collection creates a fresh ClonedVoiceFilterFlow around the
 * caller's collector and collects the upstream into it, which means values reach the caller only
 * through that wrapper.
 */
package app.dubbing.voice;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class ForwardingFlow implements Flow {

    public final Flow upstream;

    public ForwardingFlow(Flow flow) {
        this.upstream = flow;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        ClonedVoiceFilterFlow clonedVoiceFilterFlow = new ClonedVoiceFilterFlow(flowCollector);
        Object collect = this.upstream.collect(clonedVoiceFilterFlow, continuation);
        // Passes the suspension marker through so the coroutine can suspend; otherwise completion
        // is reported as Unit.
        return collect == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? collect : Unit.INSTANCE;
    }
}
