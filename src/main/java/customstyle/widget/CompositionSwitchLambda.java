/*
 * Holds one Function0 and an int key. On invoke it passes them, with the Composer and the unboxed
 * changed flags, to the agreement dialog, PipGuideDialog or ActionClickCallback, chosen by kind.
 */
package customstyle.widget;

import androidx.compose.runtime.Composer;

import app.feed.gesture.PipGuideDialog;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import action.ActionClickCallback;

public final class CompositionSwitchLambda implements Function2 {
    public final int kind;
    public final Function0 function;
    public final int key;

    /**
     * Parameter order is key, kind, function, unlike the field order. Kinds other than 0 and 1 all
     * go to ActionClickCallback.render.
     */
    public CompositionSwitchLambda(int key, int kind, Function0 function) {
        this.kind = kind;
        this.function = function;
        this.key = key;
    }

    @Override
    public final Object invoke(Object arg0, Object arg1) {
        int kind = this.kind;
        Composer composer = (Composer) arg0;
        int changed = (Integer) arg1;
        switch (kind) {
            case 0:
                return CustomStyleAgreementDialogKt.renderAgreementDialog(function, key, composer, changed);
            case 1:
                return PipGuideDialog.renderPipGuideDialog(function, key, composer, changed);
            default:
                return ActionClickCallback.render(function, key, composer, changed);
        }
    }
}
