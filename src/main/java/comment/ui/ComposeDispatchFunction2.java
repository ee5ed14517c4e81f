/*
 * One callback type shared by thirty small composables that each take only an int key, a Composer
 * and an int. invoke unboxes the second argument, casts the first to Composer and dispatches on
 * mode to the matching function, returning its result unchanged. Modes 0 to 28 each have a fixed
 * target, and any other value falls to UserProfileEmptyHeaderCardKt.emptyHeaderCardContent. The
 * stored key is passed unchanged as the first argument to every target.
 */
package comment.ui;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import app.feed.gesture.FeedGestureKt;
import app.feed.gesture.StoryProcessingIndicatorKt;
import app.publish.policy.GlobalDialogObserverKt;
import pointdetail.DeepLinkRouter;
import app.points.detailcard.PointDetailCardKt;
import app.comment.ui.CommentWidgetsKt;
import app.comment.ui.LoadingFooterKt;
import app.deferred.DeferredContentKt;
import app.feed.dialog.MoreDialogKt;
import app.delegates.MainScreenKt;
import app.notification2.NotificationPermissionDialogKt;
import app.dialog2.QueueDialogKt;
import app.placeholder.LoadingCards;
import conditions.ConditionSectionKt;
import navigation.NavDisplayHostKt;
import app.lazy.LoadingOverlayKt;
import notification.widget.NotificationFollowItemKt;
import notification.widget.NotificationItemKt;
import notification.widget.NotificationWidgetsKt;
import preference.PreferenceItemsKt;
import search.widget.SearchEmptyItemKt;
import search.widget.SearchUserItemKt;
import app.home.topic.TopicWidgets;
import phyl.UserBlockDialogs;
import app.userprofile.widget.ProfileReviewIconKt;
import app.userprofile.widget.StatusIconKt;
import app.userprofile.widget.UserProfileEmptyHeaderCardKt;

public final class ComposeDispatchFunction2 implements Function2 {
    public final int key;
    public final int mode;
    /**
     * The constructor takes the key first and the mode second, so swapping them at a call site
     * would quietly select the wrong composable, or the default one if the key is out of range.
     */
    public ComposeDispatchFunction2(int i, int i2) {
        this.mode = i2;
        this.key = i;
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unboxing happens before dispatch, so every mode needs a non-null Integer second
        // argument; the first argument must be a Composer or the cast in the chosen branch throws.
        int i = ((Integer) obj2).intValue();
        switch (this.mode) {
            // Modes 0 and 1 both target CommentAuthorViewKt, one for the short preview text and
            // one for the long.
            case 0:
                return CommentAuthorViewKt.updatePreviewShortText(this.key, (Composer) obj, i);
            case 1:
                return CommentAuthorViewKt.updatePreviewLongText(this.key, (Composer) obj, i);
            case 2:
                return DeferredContentKt.recomposeContent(this.key, (Composer) obj, i);
            case 3:
                return LoadingFooterKt.recomposeLoadingFooter(this.key, (Composer) obj, i);
            case 4:
                return CommentWidgetsKt.recomposeWidget(this.key, (Composer) obj, i);
            case 5:
                return MoreDialogKt.reinvokeMoreDialogPreview(this.key, (Composer) obj, i);
            case 6:
                return FeedGestureKt.recomposeGesture(this.key, (Composer) obj, i);
            case 7:
                return StoryProcessingIndicatorKt.callStoryProcessingIndicatorPreview(this.key, (Composer) obj, i);
            case 8:
                return MainScreenKt.recomposeMainScreen(this.key, (Composer) obj, i);
            case 9:
                return GlobalDialogObserverKt.recomposeObserver(this.key, (Composer) obj, i);
            case 10:
                return NotificationPermissionDialogKt.showPreview(this.key, (Composer) obj, i);
            // Modes 11 and 12 both go to QueueDialogKt, one to the regular preview scope and one
            // to the fallback.
            case 11:
                return QueueDialogKt.queuePreviewScope(this.key, (Composer) obj, i);
            case 12:
                return QueueDialogKt.queueFallbackPreviewScope(this.key, (Composer) obj, i);
            case 13:
                return NavDisplayHostKt.renderNavDisplayHost(this.key, (Composer) obj, i);
            case 14:
                return LoadingOverlayKt.runLoadingOverlayPreview(this.key, (Composer) obj, i);
            case 15:
                return LoadingCards.recomposeLoadingCard(this.key, (Composer) obj, i);
            // This recomposeWidget belongs to NotificationWidgetsKt, not to the CommentWidgetsKt
            // one used by mode 4, so only the mode number tells the two apart.
            case 16:
                return NotificationWidgetsKt.recomposeWidget(this.key, (Composer) obj, i);
            case 17:
                return NotificationFollowItemKt.recomposePreview(this.key, (Composer) obj, i);
            case 18:
                return NotificationItemKt.updateNotificationItemPreview(this.key, (Composer) obj, i);
            case 19:
                return SearchEmptyItemKt.searchEmptyItemContent(this.key, (Composer) obj, i);
            case 20:
                return SearchUserItemKt.updateSearchUserItemPreview(this.key, (Composer) obj, i);
            case 21:
                return ConditionSectionKt.recomposeSection(this.key, (Composer) obj, i);
            case 22:
                return PreferenceItemsKt.recomposeItem(this.key, (Composer) obj, i);
            case 23:
                return TopicWidgets.recomposeTopic(this.key, (Composer) obj, i);
            case 24:
                return UserBlockDialogs.previewUpdate(this.key, (Composer) obj, i);
            case 25:
                return PointDetailCardKt.recomposePointDetailCard(this.key, (Composer) obj, i);
            case 26:
                return DeepLinkRouter.recomposeRoute(this.key, (Composer) obj, i);
            case 27:
                return ProfileReviewIconKt.previewLambda(this.key, (Composer) obj, i);
            case 28:
                return StatusIconKt.invokeStatusIconPreview(this.key, (Composer) obj, i);
            // Reached by mode 29 and by any value outside 0 to 28, including negative ones.
            default:
                return UserProfileEmptyHeaderCardKt.emptyHeaderCardContent(this.key, (Composer) obj, i);
        }
    }
}
