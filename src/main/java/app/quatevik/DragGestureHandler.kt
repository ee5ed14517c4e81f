/*
 * Runs one vertical drag on a sheet over a lazy grid. It waits for a press, ignores it while the
 * sheet is already offset or the grid is scrolling, and waits for touch slop before starting a
 * drag. While the finger moves, it adds the vertical movement into dragAmount and sets isDragging.
 * On release it launches DragSettleAction, which decides where the sheet comes to rest.
 */
package app.quatevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitTouchSlopOrCancellation
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import app.zendario.enrich.SheetValue2 as SheetValue

internal suspend fun AwaitPointerEventScope.DragGestureHandler(
	gridState: LazyGridState,
	offsetAnimatable: Animatable<Float, AnimationVector1D>,
	swipeWidth: Float,
	scope: CoroutineScope,
	activeOffset: androidx.compose.runtime.MutableFloatState,
	isDragging: androidx.compose.runtime.MutableState<Boolean>,
	dragAmount: androidx.compose.runtime.MutableFloatState,
	flingThreshold: Float,
	dismissThreshold: Float,
	onSwipe: (SheetValue) -> Unit,
	onRelease: () -> Unit,
	dampingFactor: Float,
) {
	val down = awaitFirstDown()
	// Returns before consuming the press, so the grid keeps the gesture when the sheet is already
	// pulled down or a scroll is running.
	if (activeOffset.floatValue > 0f || gridState.isScrollInProgress) return
	down.consume()
	// A null result means the pointer lifted or was consumed before passing slop, so no drag
	// starts.
	val change = awaitTouchSlopOrCancellation(down.id) { c, _ -> c.consume() } ?: return
	isDragging.value = true
	dragAmount.floatValue = 0f

	// Capture target state at drag start
	val targetDirection = if (offsetAnimatable.value < swipeWidth / 2)
		// For example, with swipeWidth 800 and a resting offset of 300, 300 < 400 picks Expanded,
		// while an offset of 800 picks HalfExpanded.
		SheetValue.Expanded else SheetValue.HalfExpanded

	// Each move adds its y change (positive is downward) to dragAmount; drag returns once the
	// pointer lifts or is cancelled.
	drag(change.id) { c ->
		val delta = c.positionChange().y
		c.consume()
		dragAmount.floatValue += delta
	}
	isDragging.value = false

	// An offset of 800 plus a downward drag of 150 gives 950, the position the settle animation
	// starts from.
	val currentOffset = dragAmount.floatValue + offsetAnimatable.value

	// Settling suspends on animations, so it runs in the outer scope instead of holding up pointer
	// handling.
	scope.launch {
		DragSettleAction(
			offset = currentOffset,
			anchorOffset = swipeWidth,
			maxOffset = flingThreshold,
			offsetAnimatable = offsetAnimatable,
			targetOffset = dismissThreshold,
			onSettled = onSwipe,
			onDismiss = onRelease,
			target = targetDirection,
			velocityThreshold = dampingFactor,
			dragState = dragAmount,
		)
	}
}
