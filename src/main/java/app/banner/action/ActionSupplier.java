/*
 * Packs one of thirty zero-argument actions, together with the object it acts on, into a single
 * Function0 so callers can hold it as a plain callback. The constructor fixes both the receiver
 * and the index. Each invoke casts the receiver to the type that index expects, passes it to the
 * matching static method and returns whatever that method returns. Instances share no state; every
 * call repeats the same dispatch.
 */
package app.banner.action;

import com.callelor.moment.common.utils.permission.PermissionHelper;

import androidx.compose.material.bvzx_2;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.runtime.MutableFloatState;

import com.callelor.moment.common.bean.user.ProfileBannerData;

import kotlin.jvm.functions.Function0;

import app.deeplink2.DeepLinkRouter;

import app.home.cooperation.MediaStoreSaver;

import app.zendario.JalvaRioKt;

import app.zendario.enrich.QuateVikViewModel;

import app.zendario.velronix.VelroNixCallback;
import app.zendario.velronix.VelroNixViewModel;

import zendario.textonly.SubmitTextAction;
import zendario.textonly.TextOnlyAddModeContentKt;

import mellazo.typing.QuickActionBarKt;
import mellazo.quickaction.AIGeneratePicQuickAction;

import zenrobex.ZenroBexState;
import zenrobex.ZenroBexViewModel;
import zenrobex.CreatorViewModel;

import app.creator.album.CreatorAlbumViewModel;

import app.util.ConvertCallback;

import app.story.feed.BrinoNexCardKt;

import app.brinonex.BrinoNexItem;

import app.feed.gesture.PointerTapHandler;

import app.delegates.MainScreenKt;

import app.main.MainDialogState;

import app.search.SearchScreenKt;
import app.search.SearchViewModel;

import app.moment.feed.FeedbackScreenKt;

import app.profile.nick.NickNameEditViewModel;

import app.userprofile.widget.UserProfileBannerKt;

import app.webview.WebViewScreenKt;
import app.webview.WebViewHolder;

import sharing.DouyinShareAction;

import share.GenericQQShareAction;
import share.QqZoneShareAction;

import app.sheet.SheetCallbackHolder;

import app.share2.WxStoryShareAction;
import app.share2.StoryShareAction;

import app.xhsshare.XhsShareChannel;

import app.actions.DeferredAction;

import role.crop.RoleCropScreenKt;
import role.crop.RoleCropViewModel;

import app.flags.FlagController;
import app.flags.FlagState;

// Runs the receiver-bound action selected by index.
public final class ActionSupplier implements Function0 {
   /**
    * Selects the branch of invoke: 0 to 28 pick a named case, and every other value, negative ones
    * included, falls to the DeferredAction branch.
    */
   public final int index;
   /**
    * Argument for the selected method, so its type must match the index; for example, index 2
    * needs a SoftwareKeyboardController. A non-null receiver of any other type makes invoke throw
    * ClassCastException.
    */
   public final Object receiver;

   /**
    * Stores the pair without checking it, so a receiver that does not match its index only shows
    * up when invoke runs.
    */
   public ActionSupplier(Object receiver, int index) {
      this.index = index;
      this.receiver = receiver;
   }

   /**
    * The receiver is cast again on every call, not once at construction, and the selected method's
    * result is returned as Object.
    */
   public final Object invoke() {
      switch (this.index) {
         case 0:
            return PermissionHelper.createAndDialog((PermissionHelper)this.receiver);
         case 1:
            return JalvaRioKt.onStyleBindingChanged((QuateVikViewModel)this.receiver);
         case 2:
            // Example: new ActionSupplier(controller, 2).invoke() passes controller to
            // JalvaRioKt.hideKeyboard and returns that call's result to the caller.
            return JalvaRioKt.hideKeyboard((SoftwareKeyboardController)this.receiver);
         case 3:
            return CreatorViewModel.createAsrHelper((CreatorViewModel)this.receiver);
         case 4:
            return ZenroBexViewModel.dispatchAlbumResult((ZenroBexState)this.receiver);
         case 5:
            return RoleCropScreenKt.triggerDraftCallback((RoleCropViewModel)this.receiver);
         case 6:
            return VelroNixViewModel.invokeCallback((VelroNixCallback)this.receiver);
         case 7:
            return TextOnlyAddModeContentKt.triggerCallback((SubmitTextAction)this.receiver);
         case 8:
            return QuickActionBarKt.onQuickActionClick((AIGeneratePicQuickAction)this.receiver);
         case 9:
            return CreatorAlbumViewModel.handlePartialPermissionFailure((ConvertCallback)this.receiver);
         case 10:
            return BrinoNexCardKt.getImageCount((BrinoNexItem)this.receiver);
         case 11:
            // Indexes 11 and 12 are separate actions on separate receiver types, FlagController
            // and FlagState, so they cannot share a receiver.
            return FlagController.toggle((FlagController)this.receiver);
         case 12:
            return FlagState.refresh((FlagState)this.receiver);
         case 13:
            // Here the receiver is a Compose MutableFloatState rather than an object from this
            // app, so the supplier must be built with that state holder.
            return PointerTapHandler.resetScale((MutableFloatState)this.receiver);
         case 14:
            return MainScreenKt.dismissDialog((MainDialogState)this.receiver);
         case 15:
            return DeepLinkRouter.createProcessorList((DeepLinkRouter)this.receiver);
         case 16:
            return SearchScreenKt.refreshResults((SearchViewModel)this.receiver);
         case 17:
            return MediaStoreSaver.onSaveRequested((bvzx_2)this.receiver);
         case 18:
            return FeedbackScreenKt.clearFocus((FocusManager)this.receiver);
         case 19:
            return NickNameEditViewModel.handleAvatarClicked((NickNameEditViewModel)this.receiver);
         case 20:
            return UserProfileBannerKt.onBannerClick((ProfileBannerData)this.receiver);
         case 21:
            return WebViewScreenKt.goBackInWebView((WebViewHolder)this.receiver);
         case 22:
            return DouyinShareAction.runShare((DouyinShareAction)this.receiver);
         case 23:
            return GenericQQShareAction.invokeCallback((GenericQQShareAction)this.receiver);
         case 24:
            return QqZoneShareAction.runShareCallback((QqZoneShareAction)this.receiver);
         case 25:
            return SheetCallbackHolder.runCallback((SheetCallbackHolder)this.receiver);
         case 26:
            return WxStoryShareAction.runMergeAndShare((WxStoryShareAction)this.receiver);
         case 27:
            return StoryShareAction.runMergeAndShare((StoryShareAction)this.receiver);
         case 28:
            return XhsShareChannel.cancelSaving((XhsShareChannel)this.receiver);
         // Catch-all: an index outside 0 to 28 is never rejected. Instead, the receiver is cast to
         // DeferredAction, which fails with ClassCastException if the receiver has another
         // non-null type.
         default:
            return DeferredAction.run((DeferredAction)this.receiver);
      }
   }
}
