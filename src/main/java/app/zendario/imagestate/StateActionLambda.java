/*
 * Defers a call to one of two ModifyRoleImagesKt functions as a no-argument function. It captures
 * a content callback, the view model, a title, a UI state, and success and error callbacks, and
 * invoke hands all six over in that order. Kind 0 selects handleEmptyUploadClick and any other
 * value selects trackUploadClick.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class StateActionLambda implements Function0 {
    public final int kind;

    public final Function2 content;
    public final ModifyRoleViewModel state;
    public final String title;
    public final State uiState;
    public final Function1 onSuccess;
    public final Function1 onError;

    public StateActionLambda(Function2 content, ModifyRoleViewModel state, String title, State uiState, Function1 onSuccess, Function1 onError, int kind) {
        this.kind = kind;
        this.content = content;
        this.state = state;
        this.title = title;
        this.uiState = uiState;
        this.onSuccess = onSuccess;
        this.onError = onError;
    }

    @Override
    public final Object invoke() {
        // kind comes from the caller, so every value other than 0 behaves the same.
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.handleEmptyUploadClick(content, state, title, uiState, onSuccess, onError);
            default:
                return ModifyRoleImagesKt.trackUploadClick(content, state, title, uiState, onSuccess, onError);
        }
    }
}
