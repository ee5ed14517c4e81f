/*
 * Lets one class stand in for thirty distinct zero-argument lambdas. The id fixed at construction
 * selects a static function, which is called again on every invoke, and its return value is handed
 * back unchanged. Nothing is cached between calls, and the type of the result depends entirely on
 * the id.
 */
package app.userprofile.widget;

import kotlin.jvm.functions.Function0;

import app.bridge2.NavigateHandler;
import app.init.ColdStartInitTask;
import app.init.TokenRefreshInitTask;
import app.picker.AutoFitTextKt;
import app.picker.DeleteConfirmDialogKt;
import app.picker.PayloadOps;
import app.picker.ShareDialogKt;
import app.picker.ShareItemCardKt;
import app.share2.StoryShareAction;
import app.share2.WxStoryShareAction;
import app.webview.WebViewScreenKt;
import app.xhsshare.XhsShareChannel;
import share.GenericShareDialogKt;
import sharing.DouyinShareAction;
import sylador.VisibilitySettingsAction;
import weiboshare.WeiboShareAction;

/**
 * Calls one of several parameterless functions, chosen by id.
 */
public final class LazyProviderDispatch implements Function0 {
    public final int id;

    /**
     * The id is not range-checked here, so a bad value only shows its effect when invoke runs.
     */
    public LazyProviderDispatch(int i) {
        this.id = i;
    }

    @Override
    public final Object invoke() {
        // Ids are positional: renumbering or inserting a case changes which function every
        // existing construction with that id reaches, so call sites and cases must be edited
        // together.
        switch (id) {
            case 0:
                return UserProfileHeaderCardKt.onPreviewNoOpThird();
            case 1:
                return UserProfileHeaderCardKt.onPreviewNoOpFourth();
            case 2:
                return UserProfileHeaderCardKt.onPreviewNoOpFifth();
            case 3:
                return UserProfileHeaderCardKt.onPreviewNoOpSecond();
            case 4:
                return UserProfileTitleKt.noOpAction();
            case 5:
                return UserProfileTitleKt.noOpCallback();
            // Ids 6 to 11 each reach a different function of the same screen class, so a caller
            // must pass the exact id for the state it needs.
            case 6:
                return WebViewScreenKt.createInitialTrueState();
            case 7:
                return WebViewScreenKt.createHiddenFlagState();
            case 8:
                return WebViewScreenKt.createTrueFlagState();
            case 9:
                return WebViewScreenKt.createDialogFlagState();
            case 10:
                return WebViewScreenKt.createLoadingFlagState();
            case 11:
                return WebViewScreenKt.createSheetFlagState();
            case 12:
                return NavigateHandler.createJumpUseCase();
            case 13:
                return NavigateHandler.createGson();
            case 14:
                return DeleteConfirmDialogKt.noOpAction();
            case 15:
                return AutoFitTextKt.defaultValue();
            case 16:
                return PayloadOps.createPayload();
            case 17:
                return ShareDialogKt.onPreviewDismiss();
            case 18:
                return ShareItemCardKt.noOpPreviewAction();
            case 19:
                return ShareItemCardKt.noOpAction();
            case 20:
                return DouyinShareAction.showStoragePermissionDenied();
            case 21:
                return GenericShareDialogKt.previewLambda0();
            case 22:
                return VisibilitySettingsAction.defaultAction();
            case 23:
                return WeiboShareAction.showStoragePermissionToast();
            case 24:
                return WxStoryShareAction.showStoragePermissionDenied();
            case 25:
                return StoryShareAction.showNeedStoragePermission();
            case 26:
                return XhsShareChannel.showNoStoragePermission();
            case 27:
                return ColdStartInitTask.getHotStartSyncUseCase();
            case 28:
                return TokenRefreshInitTask.createLoginUseCase();
            // Ids 29 and up, and every negative id, fall through to this branch, so an
            // out-of-range id calls createRefreshTokenUseCase instead of failing.
            default:
                return TokenRefreshInitTask.createRefreshTokenUseCase();
        }
    }
}
