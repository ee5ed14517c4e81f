/*
 * Lets one Function0 type serve many zero-argument callbacks. The int given to the constructor
 * picks, on each invoke, which static call runs, and that call's result is returned. The cases
 * cover token refresh, banner loading, upgrade-dialog callbacks and state, splash, device and
 * fingerprint helpers, the QQ and WeChat managers, and comment, report and settings actions. The
 * object holds no other state, so a given caseId always routes to the same call.
 */
package app.init;

import kotlin.jvm.functions.Function0;

import app.banner.BannerActions;
import app.qq.QQManager;
import app.ui.fade.InputStateButton;
import app.wechat.WXManager;
import comment.CommentSelectLambda;
import device.AliYunDeviceWrapper;
import device.DeviceOps;
import image.crop.ImageCropContentKt;
import report.ReportOps;
import settings.SettingsOps;
import splash.SplashOps;
import upgrade.UpgradeDialogOps;
import upgrade.UpgradeDialogState;

public final class InitTaskFactory implements Function0 {
    // Selects which provider is invoked.
    public final int caseId;

    /**
     * No range check: any int is accepted, and values outside 0 to 20, negatives included, land in
     * the default branch.
     */
    public InitTaskFactory(int i) {
        this.caseId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Example: new InitTaskFactory(15).invoke() returns WXManager.getApi(), while new
        // InitTaskFactory(21) or new InitTaskFactory(-1) returns SettingsOps.onClose().
        switch (this.caseId) {
            case 0:
                return TokenRefreshInitTask.onRefresh();
            case 1:
                return BannerActions.loadBanner();
            case 2:
                return UpgradeDialogOps.onConfirm();
            case 3:
                return UpgradeDialogOps.onCancel();
            case 4:
                return UpgradeDialogOps.onDismiss();
            case 5:
                return UpgradeDialogState.createState();
            case 6:
                return UpgradeDialogState.createDefaultState();
            case 7:
                return InputStateButton.noOp();
            case 8:
                return ImageCropContentKt.doNothing();
            case 9:
                return SplashOps.onSplashFinish();
            case 10:
                return DeviceOps.createDeviceHelper();
            case 11:
                return AliYunDeviceWrapper.newUploadFingerprintUseCase();
            case 12:
                return AliYunDeviceWrapper.newAppConverterInitTask();
            case 13:
                return QQManager.getAppContext();
            case 14:
                return QQManager.createInstance();
            case 15:
                return WXManager.getApi();
            case 16:
                return WXManager.getAppContext();
            case 17:
                return CommentSelectLambda.onSelect();
            case 18:
                return ReportOps.onReport();
            case 19:
                return ReportOps.onCancel();
            case 20:
                return SettingsOps.onOpen();
            // Every caseId above 20 reaches SettingsOps.onClose, so a new case numbered 21 or
            // higher would take over ids that currently close settings.
            default:
                return SettingsOps.onClose();
        }
    }
}
