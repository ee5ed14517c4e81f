/*
 * Pairs a keyboard controller with a follow-up action and runs one of four QaEditPanel helpers,
 * chosen by kind. Each helper gets the same controller and action. The helpers differ only in what
 * their names say about whether the keyboard is hidden before or after the action runs.
 */
package zendario.velronix;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.jvm.functions.Function0;

public final class KeyboardHideLambda implements Function0 {
    public final int kind;
    public final Function0 action;
    public final SoftwareKeyboardController controller;

    /**
     * This two-argument form always selects kind 1, the invokeThenHideKeyboard path. Use the
     * three-argument constructor to pick any other path.
     */
    public KeyboardHideLambda(SoftwareKeyboardController controller, Function0 action) {
        this.kind = 1;
        this.action = action;
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return QaEditPanelKt.dismissKeyboardAndInvoke(this.controller, this.action);
            case 1:
                // The action is read into a local first, and that local is what gets passed. The
                // helper receives the same reference as in the other branches.
                Function0 tail = this.action;
                return QaEditPanelKt.invokeThenHideKeyboard(this.controller, tail);
            case 2:
                return QaEditPanelKt.hideKeyboardThenRun(this.controller, this.action);
            default:
                return QaEditPanelKt.hideKeyboardAndInvoke(this.controller, this.action);
        }
    }

    /**
     * Takes controller and action in the same order as the other constructor but lets the caller
     * choose kind. Any value outside 0 to 2 reaches hideKeyboardAndInvoke.
     */
    public KeyboardHideLambda(SoftwareKeyboardController controller, Function0 action, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.action = action;
    }
}
