/*
 * Pointer-input handler that runs a SwipeThresholdDetector inside awaitPointerEventScope. It
 * passes the detector the press callback and the drag offset, pressed and dragging states it was
 * built with, so the detector works on the same state objects the caller holds. invoke suspends
 * until the pointer scope returns.
 */
package addstory;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;

public final class PressGestureHandler implements PointerInputEventHandler {
    public final Function0 onPress;
    public final MutableFloatState dragOffset;
    public final MutableState pressed;
    public final MutableState dragging;

    public PressGestureHandler(Function0 onPress, MutableFloatState dragOffset, MutableState pressed, MutableState dragging) {
        this.onPress = onPress;
        this.dragOffset = dragOffset;
        this.pressed = pressed;
        this.dragging = dragging;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        MutableState dragging = this.dragging;
        Function0 onPress = this.onPress;
        MutableFloatState dragOffset = this.dragOffset;
        MutableState pressed = this.pressed;
        Object awaitPointerEventScope = pointerInputScope.awaitPointerEventScope(new SwipeThresholdDetector(onPress, dragOffset, pressed, dragging, null), continuation);
        // If the scope call suspends, the COROUTINE_SUSPENDED marker must be handed back unchanged
        // so the coroutine can resume later. Otherwise the handler finishes with Unit.
        return awaitPointerEventScope == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? awaitPointerEventScope : Unit.INSTANCE;
    }
}
