/*
 * Defers a call to one of two ModifyRoleImagesKt functions as a no-argument function. It captures
 * a content callback, a title, a read-only State and a MutableState, forwarded in that order. Kind
 * 0 calls trackCloseClick and any other value calls trackDeleteImage.
 */
package app.zendario.imagestate;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StateLambda implements Function0 {
    public final int kind;

    public final Function2 content;
    public final String title;
    public final State uiState;
    public final MutableState mutableState;

    public StateLambda(Function2 content, String title, State uiState, MutableState mutableState, int kind) {
        this.kind = kind;
        this.content = content;
        this.title = title;
        this.uiState = uiState;
        this.mutableState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ModifyRoleImagesKt.trackCloseClick(content, title, uiState, mutableState);
            default:
                return ModifyRoleImagesKt.trackDeleteImage(content, title, uiState, mutableState);
        }
    }
}
