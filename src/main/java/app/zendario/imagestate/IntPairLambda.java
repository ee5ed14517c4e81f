/*
 * Binds a content callback, the view model, a UI state and a title. On invoke it turns its two
 * Integer arguments into ints and passes them with the captured values to trackPickImage or
 * trackPickStyle.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function2;

public final class IntPairLambda implements Function2 {
    public final int kind;

    public final Function2 content;
    public final ModifyRoleViewModel state;
    public final State uiState;
    public final String title;

    public IntPairLambda(Function2 content, ModifyRoleViewModel state, String title, State uiState) {
        kind = 0;
        this.content = content;
        this.state = state;
        this.title = title;
        this.uiState = uiState;
    }

    /**
     * Differs from the other constructor only in the order of title and uiState, and that order
     * alone selects kind 1.
     */
    public IntPairLambda(Function2 content, ModifyRoleViewModel state, State uiState, String title) {
        kind = 1;
        this.content = content;
        this.state = state;
        this.uiState = uiState;
        this.title = title;
    }


    @Override
    public final Object invoke(Object p1, Object p2) {
        // Both arguments are unboxed before the switch, so a null throws whatever kind is set. For
        // example, invoke(3, 7) on kind 1 calls trackPickStyle(..., 3, 7).
        int t1 = ((Integer) p1).intValue();
        int t2 = ((Integer) p2).intValue();
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.trackPickImage(content, state, uiState, title, t1, t2);
            default:
                return ModifyRoleImagesKt.trackPickStyle(content, state, uiState, title, t1, t2);
        }
    }

}
