/*
 * Wraps a view model as a one-argument string callback. Kind 0 sends the text to
 * onAnimatedTextChanged, and every other kind sends it to onTextInputChanged.
 */
package zendario.velronix;

import velronix.VelroNixViewModel;
import kotlin.jvm.functions.Function1;

public final class StringActionLambda implements Function1 {
    public final int kind;
    public final VelroNixViewModel owner;

    public StringActionLambda(VelroNixViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.kind) {
            case 0:
                // A non-String argument throws ClassCastException here. A null passes the cast and
                // reaches the handler as is.
                return VelroNixScreenKt.onAnimatedTextChanged(this.owner, (String) p1);
            default:
                return VelroNixScreenKt.onTextInputChanged(this.owner, (String) p1);
        }
    }
}
