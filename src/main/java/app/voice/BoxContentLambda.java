/*
 * Serves as a three-argument composable content lambda for a Box. It renders either the custom
 * voice menu content or the detail content, depending on which constructor built it. invoke casts
 * its untyped arguments to BoxScope, Composer and Integer. It then passes them on together with
 * the captured index, state and two actions.
 */
package app.voice;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import detail.DetailState;

import app.home.constraint.ConstraintDetailKt;

public final class BoxContentLambda implements Function3 {
   // 0 renders the custom voice menu content, 1 renders the detail content
   public final int variant;
   public final int index;
   /**
    * Typed Object because it holds a MutableIntState for variant 0 and a DetailState for variant
    * 1; invoke casts it back according to the variant.
    */
   public final Object state;
   public final Function0 firstAction;
   public final Function0 secondAction;

   public BoxContentLambda(int index, MutableIntState state, Function0 firstAction, Function0 secondAction) {
      this.variant = 0;
      this.index = index;
      this.state = state;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
   }

   public BoxContentLambda(DetailState state, int index, Function0 firstAction, Function0 secondAction) {
      this.variant = 1;
      this.state = state;
      this.index = index;
      this.firstAction = firstAction;
      this.secondAction = secondAction;
   }

   @Override
   public final Object invoke(Object scope, Object composer, Object changed) {
      Object result;
      switch (this.variant) {
         case 0:
            result = CustomVoiceMenuOverlayKt.CustomVoiceMenuContent(this.index, (MutableIntState)this.state, this.firstAction, this.secondAction, (BoxScope)scope, (Composer)composer, (Integer)changed);
            break;
         // Only variant 1 reaches here, and only the DetailState constructor sets it, so the cast
         // matches the stored type.
         default:
            result = ConstraintDetailKt.DetailContent((DetailState)this.state, this.index, this.firstAction, this.secondAction, (BoxScope)scope, (Composer)composer, (Integer)changed);
      }

      return result;
   }
}
