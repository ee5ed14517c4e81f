/*
 * Runs one vertical card drag: a press inside the touch area starts it, each move shifts a clamped
 * offset, and release launches a settle animation. The shared isPressed and isDragging flags gate
 * these stages, since moves count only while the pointer is pressed and no animation is running.
 * DragGestureLambda exposes the gesture as a suspending two-argument function.
 */
package ui.compose.handler

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Adds the move's vertical delta to offsetY, clamped to offsetRange, then stores the raw delta in
 * baseOffsetY and the new offset in dragVelocityY; an offset of 90, a delta of 25 and a range of
 * (0, 100) give an offset of 100.
 */
private fun handlePointerChange(
    offsetRange: Pair<Float, Float>,
    isPressed: MutableState<Boolean>,
    isDragging: MutableState<Boolean>,
    offsetY: MutableFloatState,
    baseOffsetY: MutableFloatState,
    dragVelocityY: MutableFloatState,
    change: PointerInputChange,
) {
    // Ignores moves after release or while a settle animation owns offsetY, leaving the event
    // unconsumed.
    if (!isPressed.value || isDragging.value) return

    val deltaY = change.position.y - change.previousPosition.y
    change.consume()
    offsetY.floatValue = (offsetY.floatValue + deltaY).coerceIn(offsetRange.first, offsetRange.second)
    baseOffsetY.floatValue = deltaY
    dragVelocityY.floatValue = offsetY.floatValue
}

private suspend fun AwaitPointerEventScope.dragGesture(
    maxTouchY: Float,
    scope: CoroutineScope,
    isPressed: MutableState<Boolean>,
    isDragging: MutableState<Boolean>,
    baseOffsetY: MutableFloatState,
    offsetY: MutableFloatState,
    dragVelocityY: MutableFloatState,
    offsetRange: Pair<Float, Float>,
    itemOffsets: List<Float>,
    selectedIndex: MutableIntState,
    targetIndex: MutableIntState,
) {
    // requireUnconsumed = false lets a press start the drag even if another handler already
    // consumed it.
    val down = awaitFirstDown(requireUnconsumed = false)
    // Only touches inside the draggable area start a drag
    if (!(down.position.y <= maxTouchY)) return

    isPressed.value = true
    isDragging.value = false
    baseOffsetY.floatValue = 0f
    dragVelocityY.floatValue = offsetY.floatValue
    down.consume()
    // drag suspends until the pointer is lifted or cancelled, passing each move to
    // handlePointerChange.
    drag(down.id) { change ->
        handlePointerChange(offsetRange, isPressed, isDragging, offsetY, baseOffsetY, dragVelocityY, change)
    }

    // Stops here if isPressed was cleared elsewhere during the drag, so no settle is launched.
    if (!isPressed.value) return
    isPressed.value = false
    // The gap between the current offset and the offset recorded at the last move or at press
    // time.
    baseOffsetY.floatValue = offsetY.floatValue - dragVelocityY.floatValue
    scope.launch {
        // Set inside the coroutine so that later moves are ignored until the animation finishes.
        isDragging.value = true
        val target = getTargetOffsetY(
            offsetY.floatValue,
            baseOffsetY.floatValue,
            selectedIndex.intValue,
            itemOffsets,
        )
        try {
            animateToTargetPosition(
                offsetY.floatValue,
                target,
            ) { offsetY.floatValue = it }
        } catch (e: CancellationException) {
            // Clears the flag so a cancelled animation does not leave moves blocked, and rethrows
            // so the cancellation still propagates.
            isDragging.value = false
            throw e
        }
        // Keeps the old index when no item offset exactly equals selectedIndex minus target; with
        // itemOffsets [0, 100, 200], selectedIndex 0 and target -100, the value 100 gives index 1.
        targetIndex.intValue =
            itemOffsets.indexOf(selectedIndex.intValue - target)
                .takeIf { index -> index >= 0 }
                ?: targetIndex.intValue
        isDragging.value = false
    }
}

/** One gesture of the card drag, as PointerGestureHandler runs it for each gesture. */
class DragGestureLambda(
    private val maxTouchY: Float,
    private val scope: CoroutineScope,
    private val isPressed: MutableState<Boolean>,
    private val isDragging: MutableState<Boolean>,
    private val baseOffsetY: MutableFloatState,
    private val offsetY: MutableFloatState,
    private val dragVelocityY: MutableFloatState,
    private val offsetRange: Pair<Float, Float>,
    private val itemOffsets: List<Float>,
    private val selectedIndex: MutableIntState,
    private val targetIndex: MutableIntState,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : Function2<AwaitPointerEventScope, Continuation<Unit>, Any?> {
    private val gesture: suspend AwaitPointerEventScope.() -> Unit = {
        dragGesture(maxTouchY, scope, isPressed, isDragging, baseOffsetY, offsetY, dragVelocityY, offsetRange, itemOffsets, selectedIndex, targetIndex)
    }

    /**
     * Runs the suspend lambda with the caller's continuation, returning either Unit or the
     * coroutine-suspended marker.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: AwaitPointerEventScope, p2: Continuation<Unit>): Any? =
        (gesture as Function2<AwaitPointerEventScope, Continuation<Unit>, Any?>).invoke(p1, p2)

    companion object {
        /** The drag's move callback (GestureLambdaFunction kind 0): one step of the file's handlePointerChange. */
        @JvmStatic
        fun handlePointerChange(
            offsetRange: Pair<Float, Float>,
            isPressed: MutableState<Boolean>,
            isDragging: MutableState<Boolean>,
            offsetY: MutableFloatState,
            baseOffsetY: MutableFloatState,
            dragVelocityY: MutableFloatState,
            change: PointerInputChange,
        ): Any {
            // Qualified so it reaches the private top-level function rather than recursing into
            // this member of the same name.
            ui.compose.handler.handlePointerChange(offsetRange, isPressed, isDragging, offsetY, baseOffsetY, dragVelocityY, change)
            return Unit
        }
    }
}
