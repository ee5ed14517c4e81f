/*
 * A four-argument callback that forwards three strings and an Integer position to one of four view
 * model handlers. Opcode 0 goes to the caption handler, 1 to the prompt handler, 2 to the style
 * handler, and any other opcode to onCreateDraft. The arguments are cast, not converted, so
 * callers must pass String, String, String, Integer in that order.
 */
package app.zendario;

import kotlin.jvm.functions.Function4;

public final class TriStringIntAction implements Function4 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   public final ZendaRioViewModel viewModel;

   @Override
   public final Object invoke(Object firstText, Object secondText, Object thirdText, Object position) {
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.onCaptionEdited(this.viewModel, (String)firstText, (String)secondText, (String)thirdText, (Integer)position);
      case 1:
         return ZendaRioActions.onPromptEdited(this.viewModel, (String)firstText, (String)secondText, (String)thirdText, (Integer)position);
      case 2:
         return ZendaRioActions.onStyleEdited(this.viewModel, (String)firstText, (String)secondText, (String)thirdText, (Integer)position);
      default:
         return ZendaRioActions.onCreateDraft(this.viewModel, (String)firstText, (String)secondText, (String)thirdText, (Integer)position);
      }
   }

   public TriStringIntAction(ZendaRioViewModel viewModel, int opcode) {
      this.opcode = opcode;
      this.viewModel = viewModel;
   }
}
