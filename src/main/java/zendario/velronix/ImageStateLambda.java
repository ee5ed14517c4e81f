/*
 * Sends image-loading state callbacks to a handler chosen by kind. Each handler gets the two
 * stored MutableState holders together with the state object the callback receives. Kind 0 goes to
 * the screen-level onImageLoadState, and every other kind goes to a handler in StoryImageCardKt.
 */
package zendario.velronix;

import androidx.compose.runtime.MutableState;

import app.story.image.StoryImageCardKt;

import coil3.compose.AsyncImagePainter;

import kotlin.jvm.functions.Function1;

public final class ImageStateLambda implements Function1 {
    public final int kind;
    public final MutableState imageState;
    public final MutableState state;

    /**
     * The parameters arrive as imageState, state, kind and are passed to every handler in that
     * same order: imageState first, state second.
     */
    public ImageStateLambda(MutableState imageState, MutableState state, int kind) {
        this.kind = kind;
        this.imageState = imageState;
        this.state = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // p1's expected type depends on kind: AsyncImagePainter.State.Success for 0, AsyncImagePainter.State.Loading for 1, AsyncImagePainter.State.Error otherwise. A
        // mismatched argument throws ClassCastException before any handler runs.
        switch (this.kind) {
            case 0:
                MutableState state = this.state;
                AsyncImagePainter.State.Success asyncState = (AsyncImagePainter.State.Success) p1;
                // The handler's return value goes back to the Function1 caller unchanged, typed as
                // Object.
                return VelroNixScreenKt.onImageLoadState(this.imageState, state, asyncState);
            case 1:
                MutableState outer = this.state;
                AsyncImagePainter.State.Loading asyncStart = (AsyncImagePainter.State.Loading) p1;
                return StoryImageCardKt.onImageSuccess(this.imageState, outer, asyncStart);
            // Every kind other than 0 or 1 reaches this branch, so the argument must then be an
            // Error state.
            default:
                MutableState outer2 = this.state;
                AsyncImagePainter.State.Error asyncError = (AsyncImagePainter.State.Error) p1;
                return StoryImageCardKt.onImageLoading(this.imageState, outer2, asyncError);
        }
    }
}
