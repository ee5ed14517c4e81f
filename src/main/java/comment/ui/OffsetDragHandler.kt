/*
 * Turns vertical drags into a downward offset on an Animatable, which either dismisses or springs
 * back. A downward move starts a drag only if canStartDrag allows it, and then calls the
 * drag-start callback once. An upward move acts only during an active drag. On drag end the offset
 * settles through OffsetSettleAction; on cancel it animates back to 0. Both end paths clear
 * dragActive.
 */
package comment.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.consumePositionChange
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OffsetDragHandler(
    private val dragThreshold: Float,
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val easing: androidx.compose.animation.core.CubicBezierEasing,
    private val dragActive: MutableState<Boolean>,
    private val currentOnDragStart: State<() -> Unit>,
    private val onDismiss: () -> Unit,
    private val canStartDrag: () -> Boolean,
    private val scope: CoroutineScope
) {
    /**
     * Suspends inside the pointer input scope; the scope parameter shadows the class's
     * CoroutineScope field, which is still used for animations.
     */
    suspend fun invoke(scope: androidx.compose.ui.input.pointer.PointerInputScope) {
        scope.detectVerticalDragGestures(
            onDragEnd = { onDragEnd() },
            onDragCancel = { onDragCancel() },
            onVerticalDrag = { change, dragAmount -> onDrag(change, dragAmount) }
        )
    }

    private fun onDragCancel() {
        if (dragActive.value) {
            scope.launch {
                offsetAnimatable.animateTo(0f, tween(easing = easing))
            }
        }
        dragActive.value = false
    }

    private fun onDragEnd() {
        if (dragActive.value) {
            scope.launch {
                OffsetSettleAction(offsetAnimatable, dragThreshold, onDismiss, easing).settle()
            }
        }
        dragActive.value = false
    }

    private fun onDrag(change: androidx.compose.ui.input.pointer.PointerInputChange, dragAmount: Float) {
        when {
            // The drag-start callback fires only on the move that switches dragActive from false
            // to true.
            dragAmount > 0f && (dragActive.value || canStartDrag()) -> {
                if (!dragActive.value) currentOnDragStart.value()
                val newOffset = (offsetAnimatable.value + dragAmount).coerceAtLeast(0f)
                // snapTo is launched because the drag callbacks are not suspend functions.
                scope.launch { offsetAnimatable.snapTo(newOffset) }
                change.consumePositionChange()
                dragActive.value = true
            }
            dragAmount < 0f && dragActive.value -> {
                // Offsets are clamped at 0. For example, an offset of 30 with dragAmount -50
                // becomes 0, which ends the drag.
                val newOffset = (offsetAnimatable.value + dragAmount).coerceAtLeast(0f)
                scope.launch { offsetAnimatable.snapTo(newOffset) }
                change.consumePositionChange()
                if (newOffset == 0f) dragActive.value = false
            }
        }
    }
}
