/*
 * Wraps an upstream Flow so that each collection runs through a CreatorAlbumViewModel built around
 * the downstream collector, keeping the upstream's suspension behaviour.
 */
package app.moment.tasks;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the upstream flow through a wrapping collector.
 */
public final class FlowCollectAdapter implements Flow {
   public final Flow z;

   public FlowCollectAdapter( Flow upstream ) {
      this.z = upstream;
   }

   @Override
   public final Object collect( FlowCollector flowCollector, Continuation continuation ) {
      // COROUTINE_SUSPENDED is passed through so the caller suspends too, and any other result is
      // replaced by Unit.
      Object object = this.z.collect( new CreatorAlbumViewModel( flowCollector ), continuation );
      return object == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? object : Unit.INSTANCE;
   }
}
