/*
 * Lets one class serve six distinct lambdas: each invoke hands the captured Function0 callback and
 * MutableState, plus the argument, to the static target chosen by mode.
 */
package app.feed.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.settingsui.SettingsGroupScope;

import app.feed.gesture.PipGuideDialog;
import app.publish.ShareBannerKt;
import app.publish.widget.WeChatAutoShareBannerKt;
import settings.SettingScreenKt;
import app.picker.PayloadOps;

/**
 * Callback for value changes, with the target chosen by mode. Mode 4 expects a SettingsGroupScope, and
 * all other modes expect a Float. A mismatched argument throws ClassCastException.
 */
public final class ValueChangeHandler implements Function1 {
    /**
     * Values above 4 and negative values go to PayloadOps.onSeekChanged.
     */
    public final int mode;
    /**
     * Passed unchanged to every target; invoke never calls it itself.
     */
    public final Function0 callback;
    public final MutableState state;

    public ValueChangeHandler(Function0 callback, MutableState state, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0:
                // floatValue unboxes the argument, so a null Float throws NullPointerException
                // rather than ClassCastException.
                return MoreDialogKt.dismissOnDragEnd(this.callback, this.state, ((Float) obj).floatValue());
            case 1:
                return PipGuideDialog.onPipScaleChanged(this.callback, this.state, ((Float) obj).floatValue());
            case 2:
                return ShareBannerKt.onShareBannerScale(this.callback, this.state, ((Float) obj).floatValue());
            case 3:
                return WeChatAutoShareBannerKt.onBannerHidden(this.callback, this.state, ((Float) obj).floatValue());
            case 4:
                // Unlike the other modes, the argument is passed on as an object without unboxing,
                // so a null reaches addAccountGroup without throwing here.
                return SettingScreenKt.addAccountGroup(this.callback, this.state, (SettingsGroupScope) obj);
            default:
                return PayloadOps.onSeekChanged(this.callback, this.state, ((Float) obj).floatValue());
        }
    }
}
