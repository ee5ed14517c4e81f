/*
 * One zero-argument function class shared by many call sites: the index given at construction
 * picks which static factory or handler invoke calls, and invoke returns that call's result. The
 * index is final, so a given instance always takes the same branch. The branches cover overlays,
 * the landing flag, jump and promo use cases, main-screen and notification state, halo animation
 * and privacy callbacks.
 */
package app.lazy;

import kotlin.jvm.functions.Function0;

import app.landing.LandingPrefs;

import app.jump.OperationJumpHandler;

import app.clipboard.PromoLinkManager;

import app.action.CreatorRecoverDialogKt;

import app.main.MainViewModel;

import attribution.AttributionProcessorImpl;

import notification.NotificationViewModel;

import notification.widget.NotificationItemKt;

import app.privacy2.PrivacyTextBuilder;

import app.privacy2.PrivacyOverlayKt;

import notification.widget.NotificationFollowItemKt;

import toggle.ToggleStateHolder;

import halo.HaloAnimationKt;

import halo.HaloAnimationState;

// Shared Function0 whose body is chosen by index.
public final class SwitchSupplier implements Function0 {
    /**
     * Valid indexes are 0 to 28; any other value, including a negative one, runs the final
     * onThirdNoOp branch.
     */
    public final int index;

    public SwitchSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                // Each case returns whatever its callee returns, so the result type differs by
                // index and callers must cast it.
                return OverlayScreens.noOpCommonHorizontalCancel();
            case 1:
                return OverlayScreens.noOpCommonHorizontalConfirm();
            case 2:
                return LoadingOverlayKt.ignoreDismiss();
            case 3:
                return OverlayManagerKt.missingNavEntryInfo();
            case 4:
                // LandingPrefs passes index 4 to its lazy delegate, so this branch supplies the
                // new-user flag on first access.
                return LandingPrefs.createLandingNewUserFlag();
            case 5:
                return OperationJumpHandler.getMemeTemplateDetailUseCase();
            case 6:
                return OperationJumpHandler.getProcessTemplateJumpUseCase();
            case 7:
                return PromoLinkManager.getApi();
            case 8:
                return PromoLinkManager.getProcessOperateJumpUseCase();
            case 9:
                // Indexes 9 and 10 are the recovery dialog's background-click and dismiss-click
                // callbacks.
                return CreatorRecoverDialogKt.onBackgroundClick();
            case 10:
                return CreatorRecoverDialogKt.onDismissClick();
            case 11:
                return MainViewModel.createUnreadCountUseCase();
            case 12:
                return MainViewModel.createDraftCompletionPopUpUseCase();
            case 13:
                return MainViewModel.processPendingDialogs();
            case 14:
                return AttributionProcessorImpl.attachAttribution();
            case 15:
                // Indexes 15 to 17 all route to static methods of NotificationViewModel.
                return NotificationViewModel.getInstance();
            case 16:
                return NotificationViewModel.createUnreadState();
            case 17:
                return NotificationViewModel.reload();
            case 18:
                return NotificationFollowItemKt.noOpPreviewClick();
            case 19:
                return NotificationFollowItemKt.noOpPreviewSecondary();
            case 20:
                return NotificationItemKt.emptyPreviewCallback();
            case 21:
                return NotificationItemKt.emptyPreviewAction();
            case 22:
                return ToggleStateHolder.createToggleState();

            case 23:
                // Indexes 23 and 24 drive the halo animation, one resetting it and the other
                // starting its pulse.
                return HaloAnimationKt.resetHalo();
            case 24:
                return HaloAnimationState.startPulse();
            case 25:
                return PrivacyTextBuilder.noOpUnitAction2();
            case 26:
                return PrivacyTextBuilder.noOpUnitAction();
            case 27:
                return PrivacyOverlayKt.onFirstNoOp();
            case 28:
                return PrivacyOverlayKt.onSecondNoOp();
            default:
                return PrivacyOverlayKt.onThirdNoOp();
        }
    }
}
