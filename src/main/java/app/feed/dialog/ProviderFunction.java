/*
 * No-argument callback whose mode, set at construction, picks one of thirty static suppliers.
 * These include report dialog defaults, gesture and PiP guide state factories, share and login
 * actions, deep link use case factories, a top banner coroutine scope and a draft completion use
 * case. invoke returns whatever the chosen supplier returns, so one class can stand in for many
 * lambdas that differ only in target. Modes 0 to 28 are explicit.
 */
package app.feed.dialog;

import kotlin.jvm.functions.Function0;

import app.publish.PublishShareHelper;
import app.publish.widget.PublishShareItemCardKt;
import app.push.banner.TopBannerDialogManager;
import app.push.banner.TopBannerViewModel;
import app.deeplink2.DeepLinkHelper;
import app.login.LoginViewModel;
import app.login.OneKeyLoginKt;
import app.delegates.MainScreenKt;
import app.feed.gesture.BaseImagePiP;
import app.feed.gesture.GestureGuideDialogKt;
import app.feed.gesture.GuideSpecKt;
import app.feed.gesture.GuideStateKt;
import app.feed.gesture.PipGuideDialog;
import deeplink.CreatorDeepLinkProcessor;
import deeplink.FeedsDeepLinkProcessor;
import deeplink.MemeEditorDeepLinkProcessor;
import deeplink.QuestionDeepLinkProcessor;
import deeplink.TopicDetailDeepLinkProcessor;
import feed.groupleave.PostPlayOverlayTracker;
import feed.groupleave.StoryReportControllerKt;
import draft.completion.DraftCompletionHelper;

public final class ProviderFunction implements Function0 {
    /**
     * Fixed at construction; selects the supplier that invoke calls.
     */
    public final int mode;

    public ProviderFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            // Modes 0 and 1 return ReportViewModel's no-op dismiss and initial values.
            case 0:
                return ReportViewModel.noopDismiss();
            case 1:
                return ReportViewModel.noopInitial();
            // Modes 2 and 3 serve the post-play overlay tracker and the report suppression check.
            case 2:
                return PostPlayOverlayTracker.emptyString();
            case 3:
                return StoryReportControllerKt.isReportSuppressed();
            // Modes 4 to 10 build gesture guide pieces: a PiP guide, no-op actions, a direction
            // state, a guide state and a guide spec.
            case 4:
                return PipGuideDialog.createPipGuide();
            case 5:
                return BaseImagePiP.unitCallback();
            case 6:
                return GestureGuideDialogKt.noOpAction();
            case 7:
                return GestureGuideDialogKt.createDirectionState();
            case 8:
                return GestureGuideDialogKt.noOpAction2();
            case 9:
                return GuideStateKt.createGuideState();
            case 10:
                return GuideSpecKt.createGuideSpec();
            // Modes 11 and 12 belong to publish sharing, modes 13 to 15 call LoginViewModel
            // session actions, and mode 16 is a login no-op.
            case 11:
                return PublishShareHelper.showNormalShareDialog();
            case 12:
                return PublishShareItemCardKt.noOpAction();
            case 13:
                return LoginViewModel.restoreSession();
            case 14:
                return LoginViewModel.logout();
            case 15:
                return LoginViewModel.refreshToken();
            case 16:
                return OneKeyLoginKt.doNothing();
            // Mode 17 triggers the main screen refresh; modes 18 to 26 create the objects that
            // deep link handling needs.
            case 17:
                return MainScreenKt.refreshAfterStore();
            case 18:
                return DeepLinkHelper.createUpdateDialogDateCache();
            case 19:
                return DeepLinkHelper.createMarkNotificationsAsReadUseCase();
            case 20:
                return DeepLinkHelper.createLaunchViewModel();
            case 21:
                return CreatorDeepLinkProcessor.createOperateJumpUseCase();
            case 22:
                return FeedsDeepLinkProcessor.getBatchStoryUseCase();
            case 23:
                return MemeEditorDeepLinkProcessor.getMemeTemplateDetailUseCase();
            case 24:
                return QuestionDeepLinkProcessor.createMemeTemplateDetailUseCase();
            case 25:
                return QuestionDeepLinkProcessor.createProcessTemplateJumpUseCase();
            case 26:
                return TopicDetailDeepLinkProcessor.provideUseCase();
            // Modes 27 and 28 supply top banner dependencies: a coroutine scope and a mark-as-read
            // use case.
            case 27:
                return TopBannerDialogManager.createCoroutineScope();
            case 28:
                return TopBannerViewModel.createMarkNotificationsAsReadUseCase();
            // Every mode outside 0 to 28, negatives included, falls through to the draft
            // completion factory.
            default:
                return DraftCompletionHelper.createDraftCompletionUseCase();
        }
    }
}
