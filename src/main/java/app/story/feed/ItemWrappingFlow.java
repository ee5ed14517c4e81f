/*
 * Wraps an upstream Flow so that each downstream collector receives items through a
 * FilteringCollector. collect passes the COROUTINE_SUSPENDED marker back unchanged when upstream
 * suspends, and otherwise returns Unit.
 */
package app.story.feed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Поток, передающий элементы исходного потока через FilteringCollector.
 */

public final class ItemWrappingFlow implements Flow {
    public final Flow upstream;

    public ItemWrappingFlow(Flow upstream) {
        super();

        this.upstream = upstream;
    }

    public Object collect(FlowCollector collector, Continuation continuation) {
        Object result = this.upstream.collect(new FilteringCollector(collector), continuation);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
