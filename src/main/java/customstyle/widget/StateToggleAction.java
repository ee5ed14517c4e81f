/*
 * Bundles two booleans, a callback and two MutableState values for one of two back-handling
 * functions in StyleResultScreenKt. Both targets take the same five values in the same order, so
 * only the index decides which one runs.
 */
package customstyle.widget;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateToggleAction implements Function0 {
    // Selects which back handler invoke() calls.
    public final int index;
    public final boolean enabled;
    public final MutableState state;
    public final boolean loading;
    public final Function0 onAction;
    public final MutableState state1;

    /**
     * Note the argument order: enabled, loading, callback, the two states, and only then the
     * index.
     */
    public StateToggleAction(boolean bl, boolean bl2, Function0 function0, MutableState mutableState, MutableState mutableState2, int n) {
        this.index = n;
        this.enabled = bl;
        this.loading = bl2;
        this.onAction = function0;
        this.state = mutableState;
        this.state1 = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                return StyleResultScreenKt.handleBackPress(this.enabled, this.loading, this.onAction, this.state, this.state1);
            }
        }
        // Every index other than 0 calls handleBackGesture.
        return StyleResultScreenKt.handleBackGesture(this.enabled, this.loading, this.onAction, this.state, this.state1);
    }
}
