/*
 * A zero-argument callback that calls one of 21 operations chosen by opcode, each with the
 * captured view model as its only argument. Opcodes 0 to 12 go to click handlers and 13 to a
 * sheet-dismiss handler. Opcodes 14 to 19 go to view model operations such as loading config,
 * connecting and disconnecting the socket, cancelling the task and resetting state. Anything else
 * goes to startSession.
 */
package app.zendario;

import kotlin.jvm.functions.Function0;

public final class ThunkDispatcher implements Function0 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   public final ZendaRioViewModel viewModel;

   @Override
   public final Object invoke() {
      // There is no bounds check. Opcode 20, negative values or any other unlisted opcode all run
      // startSession, so a mistyped opcode starts a session instead of raising an error.
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.onBackClick(this.viewModel);
      case 1:
         return ZendaRioActions.onCloseClick(this.viewModel);
      case 2:
         return ZendaRioActions.onConfirmClick(this.viewModel);
      case 3:
         return ZendaRioActions.onRetryClick(this.viewModel);
      case 4:
         return ZendaRioActions.onShareClick(this.viewModel);
      case 5:
         return ZendaRioActions.onSaveClick(this.viewModel);
      case 6:
         return ZendaRioActions.onGenerateClick(this.viewModel);
      case 7:
         return ZendaRioActions.onPreviewClick(this.viewModel);
      case 8:
         return ZendaRioActions.onEditClick(this.viewModel);
      case 9:
         return ZendaRioActions.onDeleteClick(this.viewModel);
      case 10:
         return ZendaRioActions.onHelpClick(this.viewModel);
      case 11:
         return ZendaRioActions.onRefreshClick(this.viewModel);
      case 12:
         return ZendaRioActions.onSettingsClick(this.viewModel);
      case 13:
         return ZendaRioSheets.onSheetDismissed(this.viewModel);
      case 14:
         return ZendaRioViewModel.loadConfig(this.viewModel);
      case 15:
         return ZendaRioViewModel.connectSocket(this.viewModel);
      case 16:
         return ZendaRioViewModel.disconnectSocket(this.viewModel);
      case 17:
         return ZendaRioViewModel.cancelTask(this.viewModel);
      case 18:
         return ZendaRioViewModel.resetState(this.viewModel);
      case 19:
         return ZendaRioViewModel.clearError(this.viewModel);
      default:
         return ZendaRioEffects.startSession(this.viewModel);
      }
   }

   public ThunkDispatcher(ZendaRioViewModel viewModel, int opcode) {
      this.opcode = opcode;
      this.viewModel = viewModel;
   }
}
