/*
 * Binds a view model, two callbacks, two read-only states and one mutable state to a zero-argument
 * call. Opcode 0 runs onSheetStateChanged and any other opcode runs onSubmitEdits, both with the
 * same six arguments in the same order. The states are holders, so their values are read when
 * invoke() runs, not when the object is built.
 */
package app.zendario;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class StateCombiner implements Function0 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   public final ZendaRioViewModel viewModel;
   public final Function1 onResult;
   public final Function4 onEdit;
   public final State inputState;
   public final State configState;
   public final MutableState visibleState;

   @Override
   public final Object invoke() {
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.onSheetStateChanged(this.viewModel, this.onResult, this.onEdit, this.inputState, this.configState, this.visibleState);
      default:
         return ZendaRioActions.onSubmitEdits(this.viewModel, this.onResult, this.onEdit, this.inputState, this.configState, this.visibleState);
      }
   }

   /**
    * opcode is the last parameter and is not range-checked; only 0 selects a different target from
    * the default.
    */
   public StateCombiner(ZendaRioViewModel viewModel, Function1 onResult, Function4 onEdit, State inputState, State configState, MutableState visibleState, int opcode) {
      this.opcode = opcode;
      this.viewModel = viewModel;
      this.onResult = onResult;
      this.onEdit = onEdit;
      this.inputState = inputState;
      this.configState = configState;
      this.visibleState = visibleState;
   }
}
