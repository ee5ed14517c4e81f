/*
 * Packs seventeen no-argument callbacks into one Function0 class. Each instance holds a captured
 * action, a MutableState and a variant number. invoke forwards the action and state to the
 * matching top-level function in one of several screen files and returns that function's result.
 * The variant is fixed at construction, so a given instance always performs the same call.
 */
package app.voice;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import customstyle.widget.StyleResultScreenKt;

import app.aichat.AiChatCardKt;

import app.zendario.enrich.EnrichStoryCardKt;
import app.zendario.enrich.OverviewStoryViewKt;

import draft.widget.DraftCardKt;

import app.tabs.TabsKt;

import comment.ui.CommentListKt;

import notification.widget.NotificationFollowItemKt;

import search.widget.SearchUserItemKt;

import settings.SettingScreenKt;

import app.voice2.AsrButtonKt;

public final class ActionDispatchLambda implements Function0 {
   // selects which captured call invoke() performs
   public final int variant;
   /**
    * Handed unchanged to the target function; this class never calls it directly.
    */
   public final Function0 action;
   /**
    * Passed alongside the action; what it holds depends on the variant's target function.
    */
   public final MutableState state;

   /**
    * The caller chooses the target through variant: values 0 to 15 map to named cases, and any
    * other value falls to the ASR recording call.
    */
   public ActionDispatchLambda(Function0 action, MutableState state, int variant) {
      this.variant = variant;
      this.action = action;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object result;
      switch (this.variant) {
         case 0:
            result = DeleteVoiceOverlayKt.dismissDeleteOverlayIfIdle(this.action, this.state);
            break;
         case 1:
            result = ModifyVoiceNameOverlayKt.dismissRenameOverlayIfIdle(this.action, this.state);
            break;
         case 2:
            result = StyleResultScreenKt.cancelAndInvoke(this.action, this.state);
            break;
         case 3:
            result = StyleResultScreenKt.dismissExitAndInvoke(this.action, this.state);
            break;
         case 4:
            result = StyleResultScreenKt.dismissAndInvoke(this.action, this.state);
            break;
         case 5:
            result = StyleResultScreenKt.closeMenuAndInvoke(this.action, this.state);
            break;
         case 6:
            result = StyleResultScreenKt.closePopupAndInvoke(this.action, this.state);
            break;
         case 7:
            result = AiChatCardKt.handleUndoDismissed(this.action, this.state);
            break;
         case 8:
            result = EnrichStoryCardKt.closeCardDialogAndInvoke(this.action, this.state);
            break;
         case 9:
            result = OverviewStoryViewKt.confirmCancelQueue(this.action, this.state);
            break;
         case 10:
            result = DraftCardKt.confirmDelete(this.action, this.state);
            break;
         case 11:
            result = TabsKt.invokeTabAction(this.action, this.state);
            break;
         case 12:
            result = CommentListKt.invokeAndDismiss(this.action, this.state);
            break;
         case 13:
            result = NotificationFollowItemKt.dismissAndInvoke(this.action, this.state);
            break;
         case 14:
            result = SearchUserItemKt.dismissAndInvoke(this.action, this.state);
            break;
         case 15:
            result = SettingScreenKt.confirmLogout(this.action, this.state);
            break;
         // Catches every variant outside 0 to 15, including negative numbers, so an unexpected
         // value still runs invokeWhileRecording instead of failing.
         default:
            result = AsrButtonKt.invokeWhileRecording(this.action, this.state);
      }

      return result;
   }
}
