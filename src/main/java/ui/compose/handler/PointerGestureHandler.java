/*
 * Supplies a pointer-input handler that runs DragGestureLambda once for each gesture through
 * awaitEachGesture. It captures a scale, a coroutine scope, two MutableStates, three float states,
 * a Pair, an item list and two int states. It holds no logic of its own and passes all of them on
 * unchanged.
 */
package ui.compose.handler;

import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

public final class PointerGestureHandler implements PointerInputEventHandler {
    /**
     * Passed through unchanged to each DragGestureLambda. This class never reads it.
     */
    public final float scale;
    public final CoroutineScope scope;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableFloatState firstOffset;
    public final MutableFloatState secondOffset;
    public final MutableFloatState thirdOffset;
    public final Pair pair;
    public final List items;
    public final MutableIntState firstIndex;
    public final MutableIntState secondIndex;

    public PointerGestureHandler(float scale, CoroutineScope scope, MutableState firstState, MutableState secondState, MutableFloatState firstOffset, MutableFloatState secondOffset, MutableFloatState thirdOffset, Pair pair, List items, MutableIntState firstIndex, MutableIntState secondIndex) {
        this.scale = scale;
        this.scope = scope;
        this.firstState = firstState;
        this.secondState = secondState;
        this.firstOffset = firstOffset;
        this.secondOffset = secondOffset;
        this.thirdOffset = thirdOffset;
        this.pair = pair;
        this.items = items;
        this.firstIndex = firstIndex;
        this.secondIndex = secondIndex;
    }

    @Override
    public final Object invoke(PointerInputScope pointerInputScope, Continuation continuation) {
        // A new DragGestureLambda is built on each invoke, so it starts from the current field
        // values and shares the same state objects. The trailing null is its final constructor
        // argument.
        Object result = ForEachGestureKt.awaitEachGesture(pointerInputScope, new DragGestureLambda(this.scale, this.scope, this.firstState, this.secondState, this.firstOffset, this.secondOffset, this.thirdOffset, this.pair, this.items, this.firstIndex, this.secondIndex, null), continuation);
        // awaitEachGesture may suspend. Returning the suspension marker unchanged lets the
        // coroutine resume later, and any finished result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
