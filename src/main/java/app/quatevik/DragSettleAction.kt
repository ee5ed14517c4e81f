/*
 * Chooses where the sheet rests after a drag and animates it there. A release past anchorOffset +
 * maxOffset always hides the sheet. Otherwise the target from drag start, together with the
 * dragged distance in dragState, picks among hiding, expanding and returning to the anchor. Every
 * path that finishes snaps to the release offset first, so the animation starts under the finger.
 * It then reports the result through onSettled and resets dragState to 0.
 */
package app.quatevik

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

import app.zendario.enrich.SheetValue2 as SheetValue

internal suspend fun DragSettleAction(
	offset: Float,
	anchorOffset: Float,
	maxOffset: Float,
	offsetAnimatable: Animatable<Float, AnimationVector1D>,
	targetOffset: Float,
	onSettled: (SheetValue) -> Unit,
	onDismiss: () -> Unit,
	target: SheetValue,
	velocityThreshold: Float,
	dragState: androidx.compose.runtime.MutableFloatState,
) {
	// With anchorOffset 500 and maxOffset 200, a release at 750 exceeds 700 and hides the sheet.
	if (offset > anchorOffset + maxOffset) {
		offsetAnimatable.snapTo(offset)
		offsetAnimatable.animateTo(targetOffset, tween(200))
		onSettled(SheetValue.Hidden)
		onDismiss()
		dragState.floatValue = 0f
		return
	}

	when (target) {
		SheetValue.Expanded -> {
			// This compares the total dragged distance, not a speed, so with a threshold of 100 a
			// 150-pixel downward drag hides an expanded sheet.
			if (dragState.floatValue > velocityThreshold) {
				// Dragged far enough down while expanded → dismiss
				offsetAnimatable.snapTo(offset)
				offsetAnimatable.animateTo(targetOffset, tween(200))
				onSettled(SheetValue.Hidden)
				onDismiss()
				dragState.floatValue = 0f
				return
			}
			offsetAnimatable.snapTo(offset)
			// Otherwise the sheet springs back to offset 0, fully expanded.
			offsetAnimatable.animateTo(0f, QuateVikWidgets.dragSpringSpec)
			onSettled(SheetValue.Expanded)
		}
		SheetValue.HalfExpanded -> {
			// A negative value means an upward drag, so pulling up more than the threshold from
			// half height expands the sheet.
			if (dragState.floatValue < -velocityThreshold) {
				offsetAnimatable.snapTo(offset)
				offsetAnimatable.animateTo(0f, QuateVikWidgets.dragSpringSpec)
				onSettled(SheetValue.Expanded)
				dragState.floatValue = 0f
				return
			}
			offsetAnimatable.snapTo(offset)
			// Otherwise the sheet returns to the anchor.
			offsetAnimatable.animateTo(anchorOffset, tween(200))
			onSettled(SheetValue.HalfExpanded)
		}
		SheetValue.Hidden -> {
			// Hidden state - settle to anchor
			offsetAnimatable.snapTo(offset)
			offsetAnimatable.animateTo(anchorOffset, tween(200))
			onSettled(SheetValue.HalfExpanded)
		}
		else -> throw NoWhenBranchMatchedException()
	}
	// The reset is shared with the gesture handler, so the next drag accumulates from zero.
	dragState.floatValue = 0f
}
