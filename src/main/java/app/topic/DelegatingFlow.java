/*
 * Re-exposes an upstream Flow and hands every downstream collector to the upstream only after
 * wrapping it in an EventFilterCollector, so emissions pass through that wrapper.
 */
package app.topic;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class DelegatingFlow implements Flow {

	public final Flow upstream;

	public DelegatingFlow(Flow upstream) {
		this.upstream = upstream;
	}

	// Wraps the downstream collector before collecting the upstream flow.
	@Override
	public final Object collect(FlowCollector flowCollector, Continuation continuation) {
		EventFilterCollector eventFilterCollector = new EventFilterCollector(flowCollector);
		Object result = upstream.collect(eventFilterCollector, continuation);
		// The COROUTINE_SUSPENDED marker must be passed back unchanged so the caller suspends and
		// resumes properly; any other completion is reported as Unit.
		return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
	}
}
