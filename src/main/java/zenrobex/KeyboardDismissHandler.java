/*
 * Pointer input handler that, on each gesture within its scope, runs a GestureCollector holding
 * the focus manager and software keyboard controller, so touches can clear focus and hide the
 * keyboard.
 */
package zenrobex;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class KeyboardDismissHandler implements PointerInputEventHandler {
    public final FocusManager focusManager;
    public final SoftwareKeyboardController keyboardController;

    public KeyboardDismissHandler(FocusManager focusManager, SoftwareKeyboardController softwareKeyboardController) {
        this.focusManager = focusManager;
        this.keyboardController = softwareKeyboardController;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // awaitEachGesture repeats the collector block for every gesture until the pointer scope
        // is cancelled, so this call normally does not return while input is active.
        Object awaitEachGesture = ForEachGestureKt.awaitEachGesture(pointerInputScope, new GestureCollector(this.focusManager, this.keyboardController, null, 0), continuation);
        // The suspension marker is passed through so the caller suspends; completion is reported
        // as Unit.
        return awaitEachGesture == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? awaitEachGesture : Unit.INSTANCE;
    }
}
