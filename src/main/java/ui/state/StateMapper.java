/*
 * Couples a Compose State with one of eight functions chosen by index. Each function receives the
 * State object itself, so it can read the current value when the lambda runs. invoke casts the
 * argument to the type that function needs, a DisposableEffectScope, GraphicsLayerScope, Density
 * or Integer, and returns the function's result.
 */
package ui.state;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.unit.Density;

import kotlin.jvm.functions.Function1;

import app.zendario.velronix.VelroNixAnimations;

import app.animation.SlideOffset;

import app.effects.FadeLayer;

import points.PointsDetailOverlayKt;

import app.panel.PanelInsets;
import app.panel.PanelOffset;

import app.feed.gesture.PipGuideDialog;

// Applies the state-bound function selected by index to the argument.
public final class StateMapper implements Function1 {
   /**
    * 0 to 6 select named branches; every other value goes to PanelInsets.compute.
    */
   public final int index;
   public final State state;

   public StateMapper(State state, int index) {
      this.index = index;
      this.state = state;
   }

   public final Object invoke(Object value) {
      switch (this.index) {
         case 0:
            return GlobalLoadingHandler.registerLoadingEffect(this.state, (DisposableEffectScope)value);
         case 1:
            return VelroNixAnimations.applyGraphicsLayer(this.state, (GraphicsLayerScope)value);
         case 2:
            // Indexes 2, 3, 6 and the default all take a Density, so a wrong index given a Density
            // argument raises no cast error and silently computes the wrong value.
            return SlideOffset.compute(this.state, (Density)value);
         case 3:
            return PipGuideDialog.guideOffset(this.state, (Density)value);
         case 4:
            return FadeLayer.applyLayer(this.state, (GraphicsLayerScope)value);
         case 5:
            return PointsDetailOverlayKt.onIndexSelected(this.state, (Integer)value);
         case 6:
            return PanelOffset.compute(this.state, (Density)value);
         default:
            return PanelInsets.compute(this.state, (Density)value);
      }
   }
}
