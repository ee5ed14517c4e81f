/*
 * Lets one class serve as the activity callback for many screens, including draft, search,
 * settings, profile and web view. The constructor fixes an index and a ComponentActivity, and
 * invoke hands that activity to the handler for the index and returns whatever the handler
 * returns. Indexes 0 through 23 each have their own handler, and every other value reaches
 * BridgeSetupLambda.onBackPressed. Because instances are identified only by number, inserting or
 * reordering a case changes which handler existing callers get without any error.
 */
package com.callelor.moment.home.page.draft;

import androidx.activity.ComponentActivity;

import login.TextModifierLambda;
import app.home.cooperation.MediaStoreSaver;
import app.avatar.AvatarCropInitializer;
import app.avatar.AvatarCropScreenKt;
import app.avatar.UserGridHelpers;
import app.feed.story.SingleFeedBackCollector;
import app.moment.feed.FeedbackScreenKt;
import app.profile.UserProfileScreenKt;
import app.search.SearchInitCoroutine;
import app.search.SearchScreenKt;
import app.settings.account.AccountSettingsScreenKt;
import app.storylist.StoryListInitEffect;
import app.topic2.TopicDetailScreenKt;
import app.webview.BridgeSetupLambda;
import app.webview.WebViewScreenKt;
import deleteaccount.DeleteAccountHelper;
import follow.FollowScreenKt;
import meme.MemeScreenKt;
import notification.NotificationCenterScreenKt;
import app.topic.TopicScreenKt;
import role.crop.RoleCropInitializer;
import settings.AboutScreenKt;
import settings.SettingScreenKt;

import kotlin.jvm.functions.Function0;

/**
 * One Function0 type stands in for many activity callbacks. index picks the handler, and each runs
 * against the same ComponentActivity.
 */
public final class DraftTaskInvoker implements Function0 {
    /**
     * Nothing range-checks this value, so an unexpected one still runs the default branch instead
     * of failing.
     */
    public final int index;
    /**
     * Passed as the only argument to whichever handler runs.
     */
    public final ComponentActivity target;

    public DraftTaskInvoker(ComponentActivity componentActivityRef, int i) {
        this.index = i;
        this.target = componentActivityRef;
    }

    @Override
    public final Object invoke() {
        // Read once before the switch, so every branch receives the same activity reference.
        ComponentActivity componentActivityRef = this.target;
        switch (this.index) {
            // Many cases route to back-press handlers of different screens; for example, 0 goes to
            // the draft screen, 7 to search and 23 to the web view.
            case 0:
                return DraftScreenKt.onBackPressed(componentActivityRef);
            case 1:
                return RoleCropInitializer.handleBackPressed(componentActivityRef);
            case 2:
                return FollowScreenKt.runWithActivity(componentActivityRef);
            case 3:
                return TextModifierLambda.runWithActivity(componentActivityRef);
            case 4:
                return TopicScreenKt.runWithActivity(componentActivityRef);
            case 5:
                return MemeScreenKt.onBackClick(componentActivityRef);
            case 6:
                return NotificationCenterScreenKt.onBackPressed(componentActivityRef);
            case 7:
                return SearchScreenKt.onBackPressed(componentActivityRef);
            case 8:
                return SearchInitCoroutine.handleBackPress(componentActivityRef);
            case 9:
                return AboutScreenKt.onBackPressed(componentActivityRef);
            case 10:
                return SettingScreenKt.handleBackPressed(componentActivityRef);
            case 11:
                return AccountSettingsScreenKt.onBackPressed(componentActivityRef);
            case 12:
                return MediaStoreSaver.runWithActivity(componentActivityRef);
            case 13:
                return DeleteAccountHelper.runWithActivity(componentActivityRef);
            // Cases 14 and 15 both go to FeedbackScreenKt but call different methods, so the two
            // indexes are not interchangeable.
            case 14:
                return FeedbackScreenKt.navigateBackAfterSubmit(componentActivityRef);
            case 15:
                return FeedbackScreenKt.dispatchBackPress(componentActivityRef);
            case 16:
                return StoryListInitEffect.triggerBackEvent(componentActivityRef);
            case 17:
                return SingleFeedBackCollector.dispatchBackPressed(componentActivityRef);
            case 18:
                return TopicDetailScreenKt.handleBackPress(componentActivityRef);
            case 19:
                return UserProfileScreenKt.handleBackPress(componentActivityRef);
            case 20:
                return AvatarCropScreenKt.onBackAction(componentActivityRef);
            // Cases 20 and 21 likewise split between AvatarCropScreenKt and AvatarCropInitializer.
            case 21:
                return AvatarCropInitializer.invokeBackAction(componentActivityRef);
            case 22:
                return UserGridHelpers.runWithActivity(componentActivityRef);
            case 23:
                return WebViewScreenKt.handleBackPress(componentActivityRef);
            // Catches 24 and any other unlisted value, including negatives.
            default:
                return BridgeSetupLambda.onBackPressed(componentActivityRef);
        }
    }
}
