/*
 * Wraps one of two state actions as a no-argument callback that passes the stored handler and
 * MutableState when invoked.
 */
package zendario.dialog;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StateThunk implements Function0 {
    // Selects which lambda body this instance runs.
    public final int kind;
    public final Function2 handler;
    public final MutableState state;

    public StateThunk(Function2 handler, MutableState state, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // kind 0 runs applyStateAction; every other value, not just 1, runs clearStateAction.
        switch (kind) {
            case 0:
                return DialogActionsKt.applyStateAction(handler, state);
            default:
                return DialogActionsKt.clearStateAction(handler, state);
        }
    }
}
