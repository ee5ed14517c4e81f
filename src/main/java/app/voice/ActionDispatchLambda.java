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

/**
 * One Function0 class backs many (action, state) lambdas. Every target gets the same two
 * arguments, but what they mean depends on the target.
 */
public final class ActionDispatchLambda implements Function0 {
   // selects which captured call invoke() performs
   public final int variant;
   public final Function0 action;
   public final MutableState state;

   /**
    * variant is taken from the caller without checks, so the caller must pass the index of the
    * intended target.
    */
   public ActionDispatchLambda(Function0 action, MutableState state, int variant) {
      this.variant = variant;
      this.action = action;
      this.state = state;
   }

   @Override
   public final Object invoke() {
      Object result;
      // Cases 0 to 15 each pick one target.
      switch (this.variant) {
         case 0:
            result = DeleteVoiceOverlayKt.dismissIfIdle$lambda$5$lambda$3$lambda$2$lambda$1(this.action, this.state);
            break;
         case 1:
            result = ModifyVoiceNameOverlayKt.dismissIfIdle$lambda$1$lambda$0(this.action, this.state);
            break;
         case 2:
            result = StyleResultScreenKt.cancelAndInvoke$lambda$14$lambda$13$lambda$12$lambda$11$lambda$6(this.action, this.state);
            break;
         case 3:
            result = StyleResultScreenKt.dismissExitAndInvoke$lambda$14$lambda$13$lambda$12$lambda$11$lambda$10(this.action, this.state);
            break;
         case 4:
            result = StyleResultScreenKt.dismissAndInvoke$lambda$14$lambda$13$lambda$12$lambda$11$lambda$5(this.action, this.state);
            break;
         case 5:
            result = StyleResultScreenKt.closeMenuAndInvoke$lambda$14$lambda$13$lambda$12$lambda$11$lambda$9(this.action, this.state);
            break;
         case 6:
            result = StyleResultScreenKt.closePopupAndInvoke$lambda$14$lambda$13$lambda$12$lambda$11$lambda$7(this.action, this.state);
            break;
         case 7:
            result = AiChatCardKt.onUndoDismissed$lambda$1(this.action, this.state);
            break;
         case 8:
            result = EnrichStoryCardKt.dismissDialog$lambda$7$lambda$5(this.action, this.state);
            break;
         case 9:
            result = OverviewStoryViewKt.dismissDialog$lambda$2$lambda$1(this.action, this.state);
            break;
         case 10:
            result = DraftCardKt.confirmDelete$lambda$7$lambda$6$lambda$4(this.action, this.state);
            break;
         case 11:
            result = TabsKt.invokeTabAction$lambda$3(this.action, this.state);
            break;
         case 12:
            result = CommentListKt.invokeAndDismiss$lambda$3$lambda$2(this.action, this.state);
            break;
         case 13:
            result = NotificationFollowItemKt.dismissAndInvoke$lambda$7$lambda$6(this.action, this.state);
            break;
         case 14:
            result = SearchUserItemKt.dismissAndInvoke$lambda$1(this.action, this.state);
            break;
         case 15:
            result = SettingScreenKt.confirmLogout$lambda$2(this.action, this.state);
            break;
         // Catches 16 and every value not listed above, including negative ones, so an unexpected
         // variant runs the ASR recording handler.
         default:
            result = AsrButtonKt.invokeWhileRecording$lambda$8(this.action, this.state);
      }

      return result;
   }
}
