/*
 * Binds a MutableState to a classId, so one Function0 class covers thirteen no-argument actions.
 * invoke() forwards the state to the helper that its id selects in the settings, profile, web
 * view, bridge or payload code.
 */
package settings;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import app.profile.UserProfileScreenKt;

import app.picker.PayloadOps;

import app.webview.WebViewScreenKt;

import app.webview.BridgeSetupLambda;

public final class StateReaderLambda implements Function0 {
    public final int classId;
    public final MutableState state;

    public StateReaderLambda(MutableState mutableState, int classId) {
        this.classId = classId;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // invoke() returns whatever the selected helper returns, unconverted, so the result type
        // depends on the id.
        switch (this.classId) {
            case 0:
                return SettingScreenKt.cancelLogoutDialog(this.state);
            case 1:
                return SettingScreenKt.dismissLogoutDialog(this.state);
            case 2:
                return SettingScreenKt.showLogoutDialog(this.state);
            case 3:
                return UserProfileScreenKt.hideConfirmDialog(this.state);
            case 4:
                return UserProfileScreenKt.dismissBlockDialog(this.state);
            case 5:
                return UserProfileScreenKt.hideActionSheet(this.state);
            case 6:
                return WebViewScreenKt.dismissFlag(this.state);
            case 7:
                return WebViewScreenKt.clearFlag(this.state);
            case 8:
                return BridgeSetupLambda.showShareDialog(this.state);
            case 9:
                return BridgeSetupLambda.getTitleText(this.state);
            case 10:
                return PayloadOps.readPayload(this.state);
            case 11:
                return PayloadOps.clearPayload(this.state);
            // Ids 12 and above, and negative ids, all call resetPayload.
            default:
                return PayloadOps.resetPayload(this.state);
        }
    }
}
