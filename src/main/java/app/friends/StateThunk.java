/*
 * Acts as a general no-argument function with two untyped slots. invoke() casts both slots to the
 * types the selected static call expects and forwards them. Selectors 0 to 28 each have their own
 * case, and every other value goes to ReportReasonState.onReasonSelected. The targets span friends
 * and home refresh, comments, story gestures, login, navigation, profile, sharing and reporting.
 * The slots are plain Object fields, so a wrong pairing of selector and objects is not caught when
 * the thunk is built; it fails with ClassCastException only when invoke() runs.
 */
package app.friends;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.callelor.moment.common.bean.user.BaseStory;
import com.callelor.moment.common.bean.user.UserProfile;
import com.callelor.moment.home.share.api.ShareLinkData;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import album.AlbumPickerViewModel;
import album.AttributionProcessorImpl;
import app.action.CreatorRecoverViewModel;
import app.zendario.ZendaRioViewModel;
import app.analytics2.PageTracker;
import app.bridge.LoginInitParam;
import app.comment.ui.CommentInputBarKt;
import app.feed.gesture.DebugLabelViewKt;
import app.home.HomeFeedViewModel;
import app.home.HomeScreenKt;
import app.login.LoginScreenKt;
import app.login.LoginViewModel;
import app.login.OneKeyLoginKt;
import app.login.VerificationCodeScreenKt;
import app.moment.feed.FeedbackScreenKt;
import app.moment.feed.ImageUploadState;
import app.navigation.backstack.BackStackManager;
import app.picker.AutoFitTextKt;
import app.picker.PickerSelection;
import app.player.PlayerSession;
import app.profile.UserProfileViewModel;
import app.story.feed.GestureGuideEffect;
import app.story.feed.GlobalStoryViewModel;
import app.story.feed.BrinoNexCardViewModel;
import app.story.image.StorySwipeNavigator;
import app.story.image.StoryImageCardKt;
import app.ui.fade.QueueInputStateButtonKt;
import app.userprofile.widget.UserProfileHeaderCardKt;
import app.xhsshare.XhsShareChannel;
import comment.model.Comment;
import comment.ui.CommentOverlayKt;
import comment.ui.RepliesBlockKt;
import deleteaccount.DeleteAccountScreenKt;
import deleteaccount.DeleteAccountViewModel;
import app.brinonex.GestureType;
import flags.FlagController;
import navigation.AppNavigator;
import navigation.NavDisplayHostKt;
import qqshare.QqShareActions;
import qqshare.QqShareItem;
import report.ReportReasonState;
import sharing.DouyinShareAction;
import template.jump.ProcessTemplateJumpParams;
import template.jump.ProcessTemplateJumpUseCase;
import weiboshare.WeiboShareAction;

public final class StateThunk implements Function0 {
    // Selects which call invoke() forwards to.
    public final int selector;

    public final Object first;

    public final Object second;

    /**
     * General constructor. first and second must match the types the chosen case casts them to, in
     * that order; nothing here checks this.
     */
    public StateThunk(int selector, Object first, Object second) {
        this.selector = selector;
        this.first = first;
        this.second = second;
    }

    /**
     * Shortcut for the comment case. It fixes selector 2 and stores the State in second and the
     * MutableState in first, the layout case 2 reads back.
     */
    public StateThunk(State state, MutableState mutableState) {
        this.selector = 2;
        this.second = state;
        this.first = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                // Cases 0 and 1 both pass a view model in first and a State in second to a refresh
                // call; they differ only in which view model type is expected.
                return FriendsScreenKt.refreshByState((FriendsViewModel) this.first, (State) this.second);
            case 1:
                return HomeScreenKt.refreshByPullSource((HomeFeedViewModel) this.first, (State) this.second);
            case 2:
                // The target takes the slots in swapped order, second before first, to match how
                // the two-argument constructor stored them.
                return CommentOverlayKt.hideKeyboardOnDrag((State) this.second, (MutableState) this.first);
            case 3:
                return RepliesBlockKt.invokeOnDelete((Function1) this.first, (Comment) this.second);
            case 4:
                return CommentInputBarKt.requestFocusAndShowKeyboard((FocusRequester) this.first, (SoftwareKeyboardController) this.second);
            case 5:
                // Cases 5 and 6 both reach GestureGuideEffect, but they store the
                // BrinoNexCardViewModel in opposite slots, first in case 5 and second in case 6.
                return GestureGuideEffect.finishGuideDismiss((BrinoNexCardViewModel) this.first, (Function0) this.second);
            case 6:
                return GestureGuideEffect.logGuideDismissed((GestureType) this.first, (BrinoNexCardViewModel) this.second);
            case 7:
                return StoryImageCardKt.onPageScrollSettled((PagerState) this.first, (StorySwipeNavigator) this.second);
            case 8:
                return FlagController.bindPlayerFlags((PlayerSession) this.first, (FlagController) this.second);
            case 9:
                return DebugLabelViewKt.onDebugLabelToggle((GlobalStoryViewModel) this.first, (State) this.second);
            case 10:
                // first must be a ComponentActivity and second a String. A null String passes the
                // cast, because casting null in Java never throws.
                return LoginScreenKt.handleCloseClick((androidx.activity.ComponentActivity) this.first, (String) this.second);
            case 11:
                return OneKeyLoginKt.onOneKeyLoginRequest((LoginViewModel) this.first, (MutableState) this.second);
            case 12:
                return VerificationCodeScreenKt.clearFocusAndSubmit((FocusManager) this.first, (LoginViewModel) this.second);
            case 13:
                {
                    // first is read into a local, but the target takes the navigator first and the
                    // login parameter second.
                    LoginInitParam loginInitParam = (LoginInitParam) this.first;
                    return NavDisplayHostKt.onLoginSucceeded((AppNavigator) this.second, loginInitParam);
                }
            case 14:
                return NavDisplayHostKt.cropAvatarAndExit((BackStackManager) this.first, (AppNavigator) this.second);
            case 15:
                return CreatorRecoverViewModel.onRecoverExit((ZendaRioViewModel) this.first, (CreatorRecoverViewModel) this.second);
            case 16:
                return AlbumPickerViewModel.onAlbumPicked((AttributionProcessorImpl) this.first, (PageTracker) this.second);
            case 17:
                return ProcessTemplateJumpUseCase.onStoragePermissionResult((ProcessTemplateJumpUseCase) this.first, (ProcessTemplateJumpParams) this.second);
            case 18:
                return DeleteAccountScreenKt.clearFocusAndConfirm((FocusManager) this.first, (DeleteAccountViewModel) this.second);
            case 19:
                return FeedbackScreenKt.submitFeedback((ImageUploadState) this.first, (androidx.activity.ComponentActivity) this.second);
            case 20:
                // first holds a String here. As in case 10, a null value passes the cast and
                // reaches the target.
                return UserProfileViewModel.handleAvatarEditClicked((String) this.first, (UserProfileViewModel) this.second);
            case 21:
                return UserProfileHeaderCardKt.notifyAvatarEmpty((Function1) this.first, (UserProfile) this.second);
            case 22:
                return UserProfileHeaderCardKt.copyShortId((UserProfile) this.first, (ClipboardManager) this.second);
            case 23:
                return AutoFitTextKt.onPickerItemSelected((Function1) this.first, (PickerSelection) this.second);
            case 24:
                // Cases 24 to 27 each pass an action object in first and the content it acts on in
                // second; only case 25 calls a class other than the one first is cast to.
                return DouyinShareAction.runDouyinShare((DouyinShareAction) this.first, (BaseStory) this.second);
            case 25:
                return QqShareActions.shareToQq((QqShareItem) this.first, (ShareLinkData) this.second);
            case 26:
                return WeiboShareAction.runShareAction((WeiboShareAction) this.first, (BaseStory) this.second);
            case 27:
                return XhsShareChannel.runAction((XhsShareChannel) this.first, (BaseStory) this.second);
            case 28:
                // first is the click handler and second is the MutableLongState handed to the
                // debounced click.
                return QueueInputStateButtonKt.debouncedClick((Function0) this.first, (MutableLongState) this.second);
            default:
                // Every selector above 28 or below 0 lands here, casting first to
                // ReportReasonState and second to String.
                return ReportReasonState.onReasonSelected((ReportReasonState) this.first, (String) this.second);
        }
    }
}
