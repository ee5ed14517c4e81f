/*
 * Turns one view model plus an opcode into a single-argument callback. invoke() casts its argument
 * to the type the chosen handler takes (String, RoleItem, Gender, Integer, QuateVikItem, Boolean
 * or WSResponse) and calls that handler with the view model. Opcodes 0 to 10 reach screen-action
 * and sheet handlers. Opcodes 11 to 18, and the default, reach view model handlers for connection,
 * task, progress, upload and result events. The creator chooses the opcode, so it must pass values
 * of the matching type or the cast fails at call time.
 */
package app.zendario;

import com.callelor.moment.common.bean.zendario.QuateVikItem;
import com.callelor.moment.common.bean.wss.base.WSResponse;
import com.callelor.moment.home.page.zendario.data.RoleItem;

import kotlin.jvm.functions.Function1;

import zendario.state.Gender;

/**
 * One instance serves exactly one handler, because opcode is final and set only in the
 * constructor.
 */
public final class ActionDispatcher implements Function1 {
   // Selects which lambda body invoke() runs.
   public final int opcode;
   /**
    * Passed as the first argument to every handler, whatever the opcode.
    */
   public final ZendaRioViewModel viewModel;

   @Override
   public final Object invoke(Object value) {
      // Any opcode outside 0 to 18, negative values included, falls through to onResultError. A
      // wrong opcode therefore routes the value there instead of failing.
      switch(this.opcode) {
      case 0:
         return ZendaRioActions.onTitleInput(this.viewModel, (String)value);
      case 1:
         return ZendaRioActions.onDescriptionInput(this.viewModel, (String)value);
      case 2:
         return ZendaRioActions.onTagInput(this.viewModel, (String)value);
      case 3:
         return ZendaRioActions.onRoleSelected(this.viewModel, (RoleItem)value);
      case 4:
         return ZendaRioActions.onGenderSelected(this.viewModel, (Gender)value);
      case 5:
         return ZendaRioActions.onTabSelected(this.viewModel, (Integer)value);
      case 6:
         return ZendaRioActions.onVoiceInput(this.viewModel, (String)value);
      case 7:
         return ZendaRioActions.onKeywordInput(this.viewModel, (String)value);
      case 8:
         return ZendaRioActions.onGenderChanged(this.viewModel, (Gender)value);
      case 9:
         return ZendaRioActions.onQuateVikSelected(this.viewModel, (QuateVikItem)value);
      case 10:
         return ZendaRioSheets.onOptionSelected(this.viewModel, (Integer)value);
      case 11:
         return ZendaRioViewModel.onConnectionChanged(this.viewModel, (Boolean)value);
      case 12:
         return ZendaRioViewModel.onTaskResponse(this.viewModel, (WSResponse)value);
      case 13:
         return ZendaRioViewModel.onTaskError(this.viewModel, (String)value);
      case 14:
         return ZendaRioViewModel.onProgressResponse(this.viewModel, (WSResponse)value);
      case 15:
         return ZendaRioViewModel.onProgressError(this.viewModel, (String)value);
      case 16:
         return ZendaRioViewModel.onUploadStateChanged(this.viewModel, (Boolean)value);
      case 17:
         return ZendaRioViewModel.onUploadError(this.viewModel, (String)value);
      case 18:
         return ZendaRioViewModel.onResultResponse(this.viewModel, (WSResponse)value);
      default:
         return ZendaRioViewModel.onResultError(this.viewModel, (String)value);
      }
   }

   public ActionDispatcher(ZendaRioViewModel viewModel, int opcode) {
      this.opcode = opcode;
      this.viewModel = viewModel;
   }
}
