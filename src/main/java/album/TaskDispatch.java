/*
 * Packs many unrelated no-argument UI callbacks into one Function0. The constructor stores three
 * untyped objects and a case index. Invoke casts the objects to the types that index needs and
 * passes them to a top-level helper from the album, comment, feed, login, notification, search,
 * profile, points or share screens. The fields are plain Objects, so nothing checks at
 * construction that they fit the chosen case. A mismatch shows up as a ClassCastException only
 * when invoke runs, and null values pass the casts and reach the helper unchanged.
 */
package album;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.platform.ClipboardManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.unit.Density;

import app.settings.account.AccountSettingsScreenKt;
import app.analytics2.PageTracker;
import app.push.banner.TopBannerDialogKt;
import app.push.banner.TopBannerViewModel;
import comment.ui.CommentItemViewKt;
import comment.ui.CopyStoryCardViewKt;
import comment.ui.ReplyItemViewKt;
import app.comment2.CommentItem;
import detail.DetailState;
import notification.widget.NotificationFollowItemKt;
import app.feed.gesture.BaseImagePiP;
import app.feed.gesture.GestureGuideDialogKt;
import app.login.LoginViewModel;
import app.login.VerificationCodeScreenKt;
import comment.model.Comment;
import navigation.AppNavigator;
import app.notification2.NotificationPermissionDialogKt;
import app.notification2.NotificationScenario;
import app.notification2.SliderHelper;
import order.OrderItem;
import points.FeedState;
import points.PointsDetailOverlayKt;
import points2.PlayerHelper;
import points2.PlayerState;
import app.profile.points.PointsUiState;
import app.profile.UserProfileScreenKt;
import app.profile.UserProfileViewModel;
import app.feed.dialog.ReportDialogKt;
import app.feed.dialog.ReportViewModel;
import nlr.DailyPointsDialogKt;
import app.search.SearchScreenKt;
import app.search.SearchViewModel;
import section.SectionState;
import app.picker.AutoFitTextKt;
import app.picker.ShareDialogKt;
import app.picker.ShareSheetState;
import app.story.feed.VerticalStoryPlayerKt;

import com.callelor.moment.common.BaseApplication;
import com.callelor.moment.common.bean.push.NotificationData;
import com.callelor.moment.common.bean.push.PushMessage;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class TaskDispatch implements Function0 {
    /**
     * Selects the helper in invoke. Indices 0 through 23 each name one case, and every other value
     * reaches logSharePanelShow.
     */
    public final int caseIndex;
    /**
     * The three slots have no fixed type, and their meaning depends on caseIndex. For example,
     * first is a view model in case 0 but a String in case 24.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Arguments are stored as given, in the order first, second, third, with the index last. A
     * caller must build them to match the casts of the case it selects.
     */
    public TaskDispatch(Object obj, Object obj2, Object obj3, int i) {
        this.caseIndex = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public final Object invoke() {
        // The switch reads the stored index, so one instance reaches the same helper on every
        // call. A new case needs its own index before the default, because the default already
        // takes every unmatched value.
        switch (this.caseIndex) {
            case 0:
                return AlbumPickerViewModel.launchAlbumCamera((AlbumPickerViewModel) this.first, (BaseApplication) this.second, (SectionState) this.third);
            case 1:
                return CommentItemViewKt.onCopyClick((CommentItem) this.first, (ClipboardManager) this.second, (MutableState) this.third);
            case 2:
                return CommentItemViewKt.onCommentClick((Function1) this.first, (String) this.second, (CommentItem) this.third);
            case 3:
                // Unlike its neighbours, this case passes third before second. A dispatch built as
                // (callback, text, state, 3) calls dismissMenuAndInvoke(callback, state, text), so
                // reordering the constructor arguments to suit the helper's order would fail the
                // casts.
                return CopyStoryCardViewKt.dismissMenuAndInvoke((Function1) this.first, (MutableState) this.third, (String) this.second);
            case 4:
                return ReplyItemViewKt.toggleLikeWithHaptic((Comment) this.first, (HapticFeedback) this.second, (Function1) this.third);
            case 5:
                return ReplyItemViewKt.onDeleteClick((Function2) this.first, (Function0) this.second, (MutableState) this.third);
            case 6:
                return ReplyItemViewKt.copyReplyText((Comment) this.first, (ClipboardManager) this.second, (MutableState) this.third);
            case 7:
                // first must be a List here, and the two Function0 slots are passed on as they
                // are.
                return VerticalStoryPlayerKt.invokeByEmptiness((List) this.first, (Function0) this.second, (Function0) this.third);
            case 8:
                return ReportDialogKt.launchFocusAction((CoroutineScope) this.first, (FocusManager) this.second, (ReportViewModel) this.third);
            case 9:
                return BaseImagePiP.dragStartCallback((MutableState) this.first, (State) this.second, (MutableState) this.third);
            case 10:
                return GestureGuideDialogKt.trackTapNextClick((Function0) this.first, (String) this.second, (MutableState) this.third);
            case 11:
                return VerificationCodeScreenKt.onResendClick((LoginViewModel) this.first, (PageTracker) this.second, (String) this.third);
            case 12:
                return TopBannerDialogKt.onConfirmClick((TopBannerViewModel) this.first, (Function1) this.second, (MutableState) this.third);
            case 13:
                return NotificationPermissionDialogKt.onAgreeClick((Function0) this.first, (NotificationScenario) this.second, (MutableState) this.third);
            case 14:
                // This case expects a Density and a MutableFloatState, not a MutableState, in its
                // third slot.
                return SliderHelper.calculateSliderOffset((Density) this.first, (Function0) this.second, (MutableFloatState) this.third);
            case 15:
                return DailyPointsDialogKt.jumpToRouteAndDismiss((PushMessage) this.first, (Function1) this.second, (MutableState) this.third);
            case 16:
                return NotificationFollowItemKt.onFollowClick((NotificationData) this.first, (Function0) this.second, (MutableState) this.third);
            case 17:
                return SearchScreenKt.clearSearch((SearchViewModel) this.first, (FocusRequester) this.second, (SoftwareKeyboardController) this.third);
            case 18:
                return AccountSettingsScreenKt.navigateToUploadMusic((PageTracker) this.first, (AppNavigator) this.second, (String) this.third);
            case 19:
                return UserProfileScreenKt.trackPointsIcon((PageTracker) this.first, (PointsUiState) this.second, (OrderItem) this.third);
            case 20:
                return UserProfileScreenKt.blockUserAndDismiss((UserProfileViewModel) this.first, (String) this.second, (MutableState) this.third);
            case 21:
                return PointsDetailOverlayKt.toggleStateAction((DetailState) this.first, (FeedState) this.second, (State) this.third);
            case 22:
                return PlayerHelper.bindPlayerState((DetailState) this.first, (PlayerState) this.second, (State) this.third);
            case 23:
                return AutoFitTextKt.fitTextToBounds((ShareSheetState) this.first, (Function0) this.second, (Function0) this.third);
            // Index 24 and every value outside 0 to 24, negatives included, end here. All three
            // slots must then hold Strings or null.
            default:
                return ShareDialogKt.logSharePanelShow((String) this.first, (String) this.second, (String) this.third);
        }
    }
}
