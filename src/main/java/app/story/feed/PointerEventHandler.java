/*
 * Runs one of three pointer-input detectors over a single MutableState, chosen by mode when the
 * handler is built. Modes 0 and 1 run their detector once inside awaitPointerEventScope. Other
 * modes use awaitEachGesture, which restarts the dismiss detector for every new gesture.
 */
package app.story.feed;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.publish.SwipeDismissGestureCoroutine;

/**
 * Обработчик ввода указателя с одним состоянием: mode выбирает отслеживаемый жест.
 */
public final class PointerEventHandler implements PointerInputEventHandler {
    /**
     * Shared with whichever detector mode selects.
     */
    public final MutableState state;
    public final int mode;

    public PointerEventHandler(MutableState state, int mode) {
        super();

        this.mode = mode;
        this.state = state;
    }
    public final Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> completion) {

        // Each branch returns the COROUTINE_SUSPENDED marker if the detector suspended, and Unit
        // otherwise. Any mode other than 0 or 1, including a negative one, takes the default
        // branch.
        switch (mode) {
            case 0:
                Object pressResult = pointerInputScope.awaitPointerEventScope(new PressStateTracker(state, null), completion);
                return pressResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? pressResult : Unit.INSTANCE;
            case 1:
                Object swipeResult = pointerInputScope.awaitPointerEventScope(new SwipeDirectionDetector(state, null), completion);
                return swipeResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? swipeResult : Unit.INSTANCE;
            default:
                Object dismissResult = ForEachGestureKt.awaitEachGesture(pointerInputScope, new SwipeDismissGestureCoroutine(state, null), completion);
                return dismissResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? dismissResult : Unit.INSTANCE;
        }
    }



}
