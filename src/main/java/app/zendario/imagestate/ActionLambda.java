/*
 * Defers a call to one of two ModifyRoleImagesKt album-picker launchers as a no-argument function.
 * The constructor captures two result callbacks, the view model, a title and a UI state, and
 * invoke forwards them unchanged.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionLambda implements Function0 {
    public final int kind;

    public final Function1 onSuccess;
    public final Function1 onError;
    public final ModifyRoleViewModel state;
    public final String title;
    public final State uiState;

    public ActionLambda(Function1 onSuccess, Function1 onError, ModifyRoleViewModel state, String title, State uiState, int kind) {
        this.kind = kind;
        this.onSuccess = onSuccess;
        this.onError = onError;
        this.state = state;
        this.title = title;
        this.uiState = uiState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 goes through launchAlbumPickerFromPermission. Every other value, including
        // negatives, falls to launchAlbumPicker.
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.launchAlbumPickerFromPermission(onSuccess, onError, state, title, uiState);
            default:
                return ModifyRoleImagesKt.launchAlbumPicker(onSuccess, onError, state, title, uiState);

        }
    }
}
