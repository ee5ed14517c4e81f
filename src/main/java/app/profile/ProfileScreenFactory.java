/*
 * Supplies one of thirty results chosen by an index fixed at construction, each from a static
 * method elsewhere, among them use-case builders, shared instances, player-state callbacks and
 * several no-op hooks. Every invoke call runs the delegate again, so whether a fresh object or a
 * shared one comes back depends on that method. No owner or other state is held, unlike the
 * owner-bound providers.
 */
package app.profile;

import app.avatar.AvatarCropViewModel;
import app.common.AnalyticsTracker;
import app.deeplink.DeepLinkRouter;
import app.points.detailcard.PointDetailCardViewModel;
import app.profile.nick.NickNameEditDialogKt;
import app.profile.points.PointsViewModel;
import phyl.UserBlockDialogs;
import app.userprofile.widget.UserProfileBannerKt;
import app.userprofile.widget.UserProfileDraftCardKt;
import app.userprofile.widget.UserProfileHeaderCardKt;
import kotlin.jvm.functions.Function0;
import points2.PlayerState;
import recharge.ToastPresenter;
import userprofile.mine.MeScreenKt;
import userprofile.mine.MeViewModel;

public final class ProfileScreenFactory implements Function0 {

    public final int index;

    public ProfileScreenFactory(int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        // Indexes 0 to 28 each pick one delegate, and the result is returned as a plain Object, so
        // each caller must cast it to the type its index produces.
        switch (index) {
            case 0: return UserProfileScreenKt.noOpCallback();
            case 1: return UserProfileScreenKt.doNothing();
            case 2: return UserProfileViewModel.noOpBlockUser();
            case 3: return UserProfileViewModel.createBatchStoryUseCase();
            case 4: return UserProfileViewModel.createFollowUserUseCase();
            case 5: return UserProfileViewModel.createBlockUserUseCase();
            case 6: return UserProfileViewModel.createShareLinkUseCase();
            case 7: return UserProfileViewModel.noOpForInitialize();
            case 8: return UserProfileViewModel.createViewModel();
            case 9: return AvatarCropViewModel.getMineViewModel();
            case 10: return AvatarCropViewModel.getMeViewModel();
            case 11: return UserBlockDialogs.previewEmptyDismiss();
            case 12: return UserBlockDialogs.previewEmptyAction();
            case 13: return MeScreenKt.doNothing();
            case 14: return MeViewModel.createNickNameEditViewModel();
            case 15: return NickNameEditDialogKt.doNothing();
            case 16: return NickNameEditDialogKt.ignore();
            case 17: return PointsViewModel.newRechargeProductListUseCase();
            case 18: return PointsViewModel.newPineconesUseCase();
            case 19: return PointDetailCardViewModel.createAssetRecordsUseCase();
            case 20: return AnalyticsTracker.getInstance();
            case 21: return DeepLinkRouter.getInstance();
            case 22: return PlayerState.onIdle();
            case 23: return PlayerState.onPlaying();
            case 24: return PlayerState.onPaused();
            case 25: return PlayerState.onStopped();
            case 26: return ToastPresenter.noOp();
            case 27: return UserProfileBannerKt.invokeBannerRefresh();
            case 28: return UserProfileDraftCardKt.noOp();
            // Default catches 29 and every other value, negative included, so an out-of-range
            // index yields this delegate rather than an error.
            default: return UserProfileHeaderCardKt.onPreviewNoOpFirst();
        }
    }
}
