/*
 * Four-argument lambda that captures three objects and, on invoke, forwards them together with its
 * four arguments. Variant 0 renders carousel item content from a transition, a state list and a
 * map. Every other variant measures a card's bottom area from a density, a view model and
 * parameters, using four Integer arguments.
 */
package app.moment.tasks;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.animation.core.Transition;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.unit.Density;

import java.util.Map;

import kotlin.jvm.functions.Function4;

import carousel.CarouselContentState;

import app.brinonex.BrinoNexBottomParams;

import app.story.feed.BrinoNexCardKt;
import app.story.feed.BrinoNexCardViewModel;

public final class TransitionContentLambda implements Function4 {

   /**
    * x, y and z are cast to different types depending on the variant, so the constructor's caller
    * must supply the types that branch expects.
    */
   public final Object x;
   public final Object y;

   public final Object z;

   /**
    * Only 0 has its own branch, and any other value takes the bottom-area path.
    */
   public final int variant;

   public TransitionContentLambda( Object x, Object y, Object z, int variant ) {
      this.variant = variant;
      this.x = x;
      this.y = y;
      this.z = z;
   }

   @Override
   public final Object invoke( Object p0, Object p1, Object p2, Object p3 ) {
      switch (this.variant) {
         case 0:
            return CarouselContentHelpers.itemContent(
               (Transition)this.x,
               (SnapshotStateList)this.y,
               (Map)this.z,
               (AnimatedContentScope)p0,
               (CarouselContentState)p1,
               (Composer)p2,
               (Integer)p3
            );
      }

      // All four invoke arguments are cast to Integer here, unlike variant 0, which takes a scope,
      // a state and a Composer.
      return BrinoNexCardKt.measureBottomArea(
         (Density)this.x,
         (BrinoNexCardViewModel)this.y,
         (BrinoNexBottomParams)this.z,
         (Integer)p0,
         (Integer)p1,
         (Integer)p2,
         (Integer)p3
      );
   }
}
