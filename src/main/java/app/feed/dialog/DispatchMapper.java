/*
 * Single-argument callback whose mode, fixed at construction, selects one of thirty static targets
 * across report, gesture guide, share banner, policy, top banner, daily points, queue dialog,
 * navigation and main view model code. invoke casts its argument to the type the chosen target
 * expects and returns whatever that target returns. A caller must pair each mode with the matching
 * argument type, or the cast throws ClassCastException. Modes 0 through 28 are explicit; every
 * other value, negatives included, reaches the last branch.
 */
package app.feed.dialog;

import androidx.compose.animation.AnimatedContentTransitionScope;

import app.rive.runtime.kotlin.RiveAnimationView;

import com.callelor.moment.common.bean.user.BaseStory;
import com.callelor.moment.home.page.home.feed.dialog.ReportItem;

import kotlin.jvm.functions.Function1;

import app.feed.gesture.GestureGuideDialogKt;
import app.feed.gesture.SlideGuideHelper;
import app.navigation.backstack.BackStackManager;
import app.dialog2.QueueDialog;
import app.dialog2.QueueDialogKt;
import app.dialog2.QueueDialogState;
import app.main.MainViewModel;
import app.publish.policy.AppBootstrapper;
import app.policy.PolicyRequest;
import app.publish.PublishShareHelper;
import app.publish.ShareBannerKt;
import app.push.banner.TopBannerDialogKt;
import app.push.banner.TopBannerDialogState;
import app.push.banner.TopBannerDialogManager;
import app.tabs2.TabItem;
import navigation.NavDisplayHostKt;
import app.channel.ShareChannelHelper;
import nlr.DailyPointsDialogKt;
import androidx.navigation3.runtime.NavKey;

public final class DispatchMapper implements Function1 {
    /**
     * Never changes after construction, so one instance always calls the same target.
     */
    public final int mode;

    public DispatchMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            // Mode 0 takes a ReportItem and returns the value ReportDialogKt.userItemKey derives
            // from it.
            case 0:
                return ReportDialogKt.userItemKey((ReportItem) obj);
            // Modes 1 and 2 pass a String to the slide guide show and hide calls; modes 3 and 4
            // take a Rive animation view and a Throwable for the gesture guide animation.
            case 1:
                return SlideGuideHelper.showSlideGuide((String) obj);
            case 2:
                return SlideGuideHelper.hideSlideGuide((String) obj);
            case 3:
                return GestureGuideDialogKt.activateSlideAnimation((RiveAnimationView) obj);
            case 4:
                return GestureGuideDialogKt.reportSlideAnimationError((Throwable) obj);
            // Modes 5 to 7 handle share banner events and take a BaseStory, a TabItem and a
            // channel String, in that order.
            case 5:
                return PublishShareHelper.showWeChatAutoShareBanner((BaseStory) obj);
            case 6:
                return ShareBannerKt.onTabChanged((TabItem) obj);
            case 7:
                return ShareChannelHelper.onShareChannelSelected((String) obj);
            // Modes 8 and 9 accept the same PolicyRequest type but call scheduleTask and
            // cancelTask respectively, so mixing up the two modes compiles and runs without error.
            case 8:
                return AppBootstrapper.scheduleTask((PolicyRequest) obj);
            case 9:
                return AppBootstrapper.cancelTask((PolicyRequest) obj);
            // Modes 10 to 16 serve top banner code: 11, 12 and 13 expect an Integer, while 10, 14,
            // 15 and 16 expect a String.
            case 10:
                return TopBannerDialogKt.noopTextCallback((String) obj);
            case 11:
                return TopBannerDialogKt.negateOffset((Integer) obj);
            case 12:
                return TopBannerDialogKt.negateDelta((Integer) obj);
            case 13:
                return TopBannerDialogKt.negateShift((Integer) obj);
            case 14:
                return TopBannerDialogManager.ignoreDismiss((String) obj);
            case 15:
                return TopBannerDialogState.ignoreDismiss((String) obj);
            case 16:
                return TopBannerDialogState.Companion.ignoreDismiss((String) obj);
            // Modes 17 to 20 serve the daily points dialog: 17 takes a String, and 18 to 20 each
            // take an Integer.
            case 17:
                return DailyPointsDialogKt.onIgnoredText((String) obj);
            case 18:
                return DailyPointsDialogKt.negateEnterOffset((Integer) obj);
            case 19:
                return DailyPointsDialogKt.negateExitOffset((Integer) obj);
            case 20:
                return DailyPointsDialogKt.negateLateExitOffset((Integer) obj);
            // Modes 21 to 24 all take an Integer and reach queue dialog callbacks through
            // QueueDialog, QueueDialogKt, QueueDialogState and its Factory.
            case 21:
                return QueueDialog.noopPopupShow((Integer) obj);
            case 22:
                return QueueDialogKt.queueDialogNoOpWithCount((Integer) obj);
            case 23:
                return QueueDialogState.noopPopupShow((Integer) obj);
            case 24:
                return QueueDialogState.Factory.noopPopupShow((Integer) obj);
            // Modes 25 and 26 take an AnimatedContentTransitionScope and return what the slide-in
            // and slide-out builders produce; modes 27 and 28 take a NavKey for back stack checks.
            case 25:
                return NavDisplayHostKt.slideInFromRightTransition((AnimatedContentTransitionScope) obj);
            case 26:
                return NavDisplayHostKt.slideOutToLeftTransition((AnimatedContentTransitionScope) obj);
            case 27:
                return BackStackManager.keyClassName((NavKey) obj);
            case 28:
                return BackStackManager.matchesPreserveCondition((NavKey) obj);
            // Any mode outside 0 to 28 lands here and expects a TopBannerDialogState.
            default:
                return MainViewModel.isRemovableGenerationDialog((TopBannerDialogState) obj);
        }
    }
}
