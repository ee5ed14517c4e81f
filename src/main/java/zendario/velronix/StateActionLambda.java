/*
 * Stores a view model and a MutableState so an animated expand or dismiss can run as a no-argument
 * callback. Kind 0 expands, and every other kind dismisses.
 */
package zendario.velronix;

import velronix.VelroNixViewModel;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateActionLambda implements Function0 {
    public final int kind;
    public final VelroNixViewModel owner;
    public final MutableState state;

    public StateActionLambda(VelroNixViewModel owner, MutableState state, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return VelroNixScreenKt.onAnimatedExpand(this.owner, this.state);
            default:
                // Both handlers receive the same owner and state, so one state holder is shared
                // between the expand and dismiss actions.
                return VelroNixScreenKt.onAnimatedDismiss(this.owner, this.state);
        }
    }
}
