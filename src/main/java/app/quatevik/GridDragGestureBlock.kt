package app.quatevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.zendario.enrich.SheetValue2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** One gesture of the style grid's drag ([GridDragGestureHandler] runs one per gesture): [DragGestureHandler] with the handler's state. */
internal class GridDragGestureBlock(
    private val gridState: LazyGridState,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val swipeWidth: Float,
    private val scope: CoroutineScope,
    private val activeOffset: MutableFloatState,
    private val isDragging: MutableState<Boolean>,
    private val dragAmount: MutableFloatState,
    private val flingThreshold: Float,
    private val dismissThreshold: Float,
    private val onSwipe: (SheetValue2) -> Unit,
    private val onRelease: () -> Unit,
    private val dampingFactor: Float,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (AwaitPointerEventScope, Continuation<Unit>) -> Any? {
    // The pointer scope only runs its own suspend members, so the gesture is a suspend lambda on it.
    private val block: suspend AwaitPointerEventScope.() -> Unit = {
        DragGestureHandler(
            gridState, animatable, swipeWidth, scope, activeOffset, isDragging, dragAmount,
            flingThreshold, dismissThreshold, onSwipe, onRelease, dampingFactor,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(pointerScope: AwaitPointerEventScope, continuation: Continuation<Unit>): Any? =
        (block as (AwaitPointerEventScope, Continuation<Unit>) -> Any?)(pointerScope, continuation)
}
