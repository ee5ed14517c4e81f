/*
 * Zero-argument factory that keeps a list and, on invoke, passes it to one of six functions picked
 * by the variant. Variants 0 to 4 each have their own branch, and every other value uses
 * defaultFromList.
 */
package app.moment.tasks;

import java.util.List;

import app.zendario.ImageSelectionKt;

import follow.FollowListScreenKt;

import kotlin.jvm.functions.Function0;

import reflect.ReflectOps;

/**
 * Shared list-based initializer; the variant selects which function receives the list.
 */
public final class ListResultFunction implements Function0 {
   public final int variant;

   public final List items;

   /**
    * The list is held by reference and read only when invoke runs.
    */
   public ListResultFunction( List items, int variant ) {
      this.variant = variant;
      this.items = items;
   }

   @Override
   public final Object invoke() {
      // Each call passes the same list, so changes made to it after construction are seen by later
      // calls.
      switch (this.variant) {
         case 0:
            return CarouselContentHelpers.createItemList( this.items );
         case 1:
            return CarouselContentHelpers.createItemMap( this.items );
         case 2:
            return ImageSelectionKt.countSelectedImages( this.items );
         case 3:
            return FollowListScreenKt.createFollowState( this.items );
         case 4:
            return ReflectOps.fromList( this.items );
      }

      // Reached for variant 5 and any value outside 0 to 4.
      return ReflectOps.defaultFromList( this.items );
   }
}
