/*
 * Moves or settles a drag from steps supplied by the caller. A nonzero startOffset moves offsetY
 * within offsetBounds and marks a snap as pending. A zero startOffset then launches one settle
 * animation, updates targetIndex and calls onSnap. Steps count only while isAnimating is true and
 * neither isDragged nor isSettling is set.
 */
package ui.compose.handler

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private suspend inline fun CoroutineScope.dragSettle(
    startOffset: Float?,
    offsetBounds: Pair<Float, Float>,
    scope: CoroutineScope,
    isAnimating: MutableState<Boolean>,
    isDragged: MutableState<Boolean>,
    isSettling: MutableState<Boolean>,
    isSnapPending: MutableState<Boolean>,
    offsetY: MutableFloatState,
    previousOffsetY: MutableFloatState,
    velocityY: MutableFloatState,
    itemOffsets: List<Float>,
    crossinline onSnap: () -> Unit,
    selectedIndex: MutableIntState,
    targetIndex: MutableIntState,

    ) {
    // A null startOffset does nothing.
    startOffset?.let {
        if (!isAnimating.value ||
            isDragged.value ||
            isSettling.value
        ) return@dragSettle
        // With an offset of 50, a step of 70 and bounds of (0, 100), the offset becomes 100 and
        // previousOffsetY becomes 70.
        if (it != 0f) {
            isSnapPending.value = true
            offsetY.floatValue =
                (offsetY.floatValue + it)
                    .coerceIn(offsetBounds.first, offsetBounds.second)
            previousOffsetY.floatValue = it
            velocityY.floatValue = offsetY.floatValue
            return@dragSettle
        }

        // A zero step with no pending snap is ignored, so repeated zeros launch at most one settle
        // per run of steps.
        if (!isSnapPending.value) return@dragSettle
        isSnapPending.value = false
        // Read before the launch, because previousOffsetY is reset to 0 right afterwards and the
        // coroutine may run later.
        val lastStep = previousOffsetY.floatValue
        scope.launch {
            // Blocks further steps until the settle ends.
            isSettling.value = true

            val target = getTargetOffsetY(
                offsetY.floatValue,
                lastStep,
                selectedIndex.intValue,
                itemOffsets,
            )
            try {
                animateToTargetPosition(
                    offsetY.floatValue,
                    target,
                ) { offsetY.floatValue = it }
            } catch (e: CancellationException) {
                isSettling.value = false
                throw e
            }
            targetIndex.intValue =
                itemOffsets.indexOf(selectedIndex.intValue - target)
                    .takeIf { index -> index >= 0 }
                    ?: targetIndex.intValue
            // onSnap runs only after an animation that was not cancelled.
            onSnap()
            isSettling.value = false
        }
        previousOffsetY.floatValue = 0f
    }
}
