/*
 * Pointer input handler that runs a repeating gesture loop over the captured density, drag float
 * state and scroll state. Mode 0 hands awaitEachGesture a CommentAuthorEffectHandler, and any
 * other mode hands it a ShareDismissDragGesture. awaitEachGesture runs that block once per gesture
 * until the pointer input scope is cancelled, so the same three state objects are shared across
 * every gesture.
 */
package app.feed.dialog;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.unit.Density;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.picker.ShareDismissDragGesture;

public final class GestureHandler implements PointerInputEventHandler {
    public final Density density;
    public final MutableFloatState dragState;
    public final MutableState scrollState;
    /**
     * Chooses which gesture block invoke passes to awaitEachGesture.
     */
    public final int mode;

    public GestureHandler(Density density, MutableFloatState dragState, MutableState scrollState, int mode) {
        this.mode = mode;
        this.density = density;
        this.dragState = dragState;
        this.scrollState = scrollState;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        switch (this.mode) {
            case 0: {
                // The fields are copied to locals and handed to the block's constructor; the
                // trailing null is its last constructor argument.
                MutableState scrollState = this.scrollState;
                Density density = this.density;
                MutableFloatState dragState = this.dragState;
                Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new CommentAuthorEffectHandler(density, dragState, scrollState, null), continuation);
                // awaitEachGesture may suspend; the COROUTINE_SUSPENDED marker is returned
                // unchanged so the caller suspends too, and any completed result is replaced by
                // Unit.
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
            default: {
                MutableState scrollState = this.scrollState;
                Density density = this.density;
                MutableFloatState dragState = this.dragState;
                // Same flow as mode 0; only the gesture block type differs.
                Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new ShareDismissDragGesture(density, dragState, scrollState, null), continuation);
                return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
            }
        }
    }
}
