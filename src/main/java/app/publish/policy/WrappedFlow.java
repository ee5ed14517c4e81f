/*
 * A Flow that forwards collection to an upstream flow, wrapping the downstream collector in a
 * CreatorAlbumViewModel so every upstream emission reaches that wrapper first.
 */
package app.publish.policy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class WrappedFlow implements Flow {
    public final Flow upstream;

    public WrappedFlow(Flow source) {
        this.upstream = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        CreatorAlbumViewModel wrapped = new CreatorAlbumViewModel(collector);
        Object result = this.upstream.collect(wrapped, continuation);
        // The suspended marker is passed back unchanged so the caller suspends; any other upstream
        // result becomes Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
