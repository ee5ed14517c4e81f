/*
 * Stores a flag, a keyboard controller and a back-press dispatcher so a keyboard-or-back action
 * can run as a no-argument callback. Kind 0 calls the screen's onKeyboardControllerAction, and
 * every other kind calls the title bar's hideKeyboardOrGoBack. Both receive the same three values
 * in the same order.
 */
package zendario.velronix;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import zendario.widget.ZendaRioTitleBarKt;

import androidx.activity.OnBackPressedDispatcher;

import kotlin.jvm.functions.Function0;

public final class KeyboardActionLambda implements Function0 {
    public final int kind;
    public final boolean enabled;
    public final SoftwareKeyboardController controller;
    public final OnBackPressedDispatcher dispatcher;

    /**
     * kind is the last parameter. Any value other than 0 selects the title-bar handler.
     */
    public KeyboardActionLambda(boolean enabled, SoftwareKeyboardController controller, OnBackPressedDispatcher dispatcher, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.controller = controller;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VelroNixScreenKt.onKeyboardControllerAction(this.enabled, this.controller, this.dispatcher);
            default:
                // Both branches return the delegate's result directly, so the caller gets whatever
                // the chosen handler returns.
                return ZendaRioTitleBarKt.hideKeyboardOrGoBack(this.enabled, this.controller, this.dispatcher);
        }
    }
}
