/*
 * Starts one of three gesture detectors on a pointer input scope; mode decides which one runs and
 * how the three stored objects are read. Mode 0 runs a cn_2 block once inside
 * awaitPointerEventScope. Mode 1 runs MakeSameDragDetector and any other mode runs
 * HapticGestureDetector, each through awaitEachGesture so that it restarts for every gesture. The
 * second constructor builds the haptic form with mode 2.
 */
package app.story.feed;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.feed.gesture.HapticGestureDetector;
import app.feed.gesture.MakeSameDragDetector;

import app.feedcontrol.GestureHost;

/**
 * Обработчик ввода указателя: mode выбирает, какой детектор жестов запускается.
 */

public final class PointerGestureHandler implements PointerInputEventHandler {

    // ========================================
    // КОНТЕКСТ СОСТОЯНИЯ (Контекст состояния)
    // ========================================
    public final Object firstState;
    /**
     * Read as a MutableState both in mode 0 and in the haptic branch, and the haptic constructor
     * stores the pressed state here.
     */
    public final androidx.compose.runtime.State secondState;
    /**
     * Holds a MutableState for mode 0, a State for mode 1 and the HapticFeedback for the haptic
     * branch, which is why its declared type is Object.
     */
    public final Object thirdState;

    public final int mode;

    /**
     * All three values must suit the casts that mode leads to in invoke; a value of the wrong kind
     * only fails there, with ClassCastException.
     */
    public PointerGestureHandler(androidx.compose.runtime.State firstState, androidx.compose.runtime.State secondState, androidx.compose.runtime.State thirdState, int mode) {
        super();

        this.mode = mode;
        this.firstState = firstState;
        this.secondState = secondState;
        this.thirdState = thirdState;
    }
    public final Object invoke(PointerInputScope pointerInputScope, Continuation<? super Unit> continuation) {
        Object second;
        PointerInputScope scope;
        PointerGestureHandler handler;
        Object first;
        switch (mode) {
            case 0:
                first = firstState;
                scope = pointerInputScope;
                second = secondState;
                handler = this;
                Object pointerResult = scope.awaitPointerEventScope(new kotlinx.coroutines.cn_2((State)first, ((MutableState)second), ((MutableState)handler.thirdState), null), ((Continuation)continuation));
                return pointerResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? pointerResult : Unit.INSTANCE;
            case 1:
                State currentOffsetPercentState = (State)firstState;
                State isCustomAnimatingState = secondState;
                State isAutoAnimContinuingState = (State)thirdState;
                // Touch slop and minimum fling velocity are read from the scope's view
                // configuration each time invoke runs, then passed to the drag detector.
                float touchSlop = pointerInputScope.getViewConfiguration().getTouchSlop();
                float velocityThreshold = pointerInputScope.getViewConfiguration().getMinimumFlingVelocity();
                Object dragResult = ForEachGestureKt.awaitEachGesture(((PointerInputScope)pointerInputScope), new MakeSameDragDetector(currentOffsetPercentState, touchSlop, isCustomAnimatingState, isAutoAnimContinuingState, velocityThreshold, null), ((Continuation)continuation));
                return dragResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? dragResult : Unit.INSTANCE;
            default:
                first = firstState;
                scope = pointerInputScope;
                second = thirdState;
                handler = this;
                // thirdState goes in as the HapticFeedback and secondState as the pressed
                // MutableState, which matches how the constructor below stores them.
                Object hapticResult = ForEachGestureKt.awaitEachGesture(((PointerInputScope)scope), new HapticGestureDetector(((GestureHost)first), ((HapticFeedback)second), ((MutableState)handler.secondState), null), ((Continuation)continuation));
                return hapticResult == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? hapticResult : Unit.INSTANCE;
        }
    }

    public PointerGestureHandler(GestureHost host, HapticFeedback hapticFeedback, MutableState pressedState) {
        this.mode = 2;
        this.firstState = host;
        this.thirdState = hapticFeedback;
        this.secondState = pressedState;
    }
}
