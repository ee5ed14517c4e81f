/*
 * Pointer-input handler for a drag over a lazy grid. It holds the grid state, an animatable, a
 * coroutine scope, shared float and boolean states, offset bounds and two callbacks. On each
 * invocation it hands all of them to a new GridDragGestureBlock, which awaitEachGesture runs once
 * per gesture. The per-gesture work is done by that block, not here.
 */
package app.quatevik;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.gestures.ForEachGestureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class GridDragGestureHandler implements PointerInputEventHandler {
    public final Animatable animatable;
    public final MutableFloatState dragOffset;
    public final Function1 onOffsetChange;
    public final CoroutineScope scope;
    public final float itemHeight;
    public final Function0 onDragEnd;
    public final MutableState dragActive;
    public final float edgeThreshold;
    public final float minOffset;
    public final float maxOffset;
    public final MutableFloatState startOffset;
    public final LazyGridState gridState;

    /**
     * Arguments are positional and four of them are floats: f, f2, f3 and f4 go to edgeThreshold,
     * minOffset, maxOffset and itemHeight. Reordering them at a call site still compiles but swaps
     * the bounds. invoke forwards the values to the block in this constructor order, not in field
     * order.
     */
    public GridDragGestureHandler(LazyGridState lazyGridState, Animatable animatable, float f, CoroutineScope scope, MutableFloatState mutableFloatState, MutableState mutableState, MutableFloatState mutableFloatState2, float f2, float f3, Function1 function1, Function0 function0, float f4) {
        this.gridState = lazyGridState;
        this.animatable = animatable;
        this.edgeThreshold = f;
        this.scope = scope;
        this.dragOffset = mutableFloatState;
        this.dragActive = mutableState;
        this.startOffset = mutableFloatState2;
        this.minOffset = f2;
        this.maxOffset = f3;
        this.onOffsetChange = function1;
        this.onDragEnd = function0;
        this.itemHeight = f4;
    }

    @Override
    public final Object invoke(PointerInputScope pointerScope, Continuation continuation) {
        // The block is built fresh on each invoke call from the current field values, and
        // awaitEachGesture repeats it for every gesture until the pointer-input scope is
        // cancelled.
        Object result = ForEachGestureKt.awaitEachGesture(pointerScope,
                new GridDragGestureBlock(this.gridState, this.animatable, this.edgeThreshold, this.scope, this.dragOffset, this.dragActive, this.startOffset, this.minOffset, this.maxOffset, this.onOffsetChange, this.onDragEnd, this.itemHeight, null), continuation);
        // A COROUTINE_SUSPENDED marker must be returned unchanged so the caller can resume this
        // coroutine later; Unit is returned only once the gesture loop has finished.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
