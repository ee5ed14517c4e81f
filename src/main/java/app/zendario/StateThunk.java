/*
 * A zero-argument callback over a view model and a PageTracker. Opcode 0 calls onEventTracked and
 * every other opcode calls onSessionChanged, each with both captured values in the same order.
 */
package app.zendario;

import kotlin.jvm.functions.Function0;

import app.analytics2.PageTracker;

public final class StateThunk implements Function0 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   public final ZendaRioViewModel viewModel;
   public final PageTracker pageTracker;

   @Override
   public final Object invoke() {
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.onEventTracked(this.viewModel, this.pageTracker);
      default:
         return ZendaRioActions.onSessionChanged(this.viewModel, this.pageTracker);
      }
   }

   public StateThunk(ZendaRioViewModel viewModel, PageTracker pageTracker, int opcode) {
      this.opcode = opcode;
      this.viewModel = viewModel;
      this.pageTracker = pageTracker;
   }
}
