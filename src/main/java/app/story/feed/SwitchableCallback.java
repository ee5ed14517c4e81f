/*
 * Wraps one of two calls on a view model and a string as a no-argument function. Mode 0 calls
 * GestureGuideEffect.setDialogId, any other mode calls BrinoNexCardViewModel.onReportOrLogin, and
 * invoke returns that call's result.
 */
package app.story.feed;

import kotlin.jvm.functions.Function0;

/**
 * Функция без параметров: в зависимости от mode вызывает setDialogId или onReportOrLogin.
 */
public final class SwitchableCallback implements Function0 {
    public final int mode;
    public final BrinoNexCardViewModel target;
    public final String argument;

    public SwitchableCallback(BrinoNexCardViewModel target, String argument, int mode) {
        super();

        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }
    public final Object invoke() {

        switch (mode) {
            case 0:
                return GestureGuideEffect.setDialogId(target, argument);
            default:
                return BrinoNexCardViewModel.onReportOrLogin(target, argument);
        }
    }
}
