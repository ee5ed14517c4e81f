/*
 * Cleanup side of a Compose DisposableEffect: when the effect leaves, it lowers LoadingCounter,
 * but only if the request read from the state is still loading.
 */
package ui.state;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.State;

public final class GlobalLoadingDisposable implements DisposableEffectResult {
   public final State state;

   public GlobalLoadingDisposable(State state) {
      this.state = state;
   }

   @Override
   public final void dispose() {
      if (GlobalLoadingHandler.currentRequest(this.state).loading) {
         LoadingCounter.decrement();
      }
   }
}
