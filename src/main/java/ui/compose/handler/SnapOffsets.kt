package ui.compose.handler

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.math.abs

/** State accessors and the snap rule of the draggable topic card. */
fun setSnapping(state: MutableState<Boolean>, snapping: Boolean) {
    state.value = snapping
}

fun isAnimating(state: MutableState<Boolean>): Boolean = state.value

fun setAnimating(state: MutableState<Boolean>, animating: Boolean) {
    state.value = animating
}

fun getOffset(state: MutableFloatState): Float = state.floatValue

fun setOffset(state: MutableFloatState, offset: Float) {
    state.floatValue = offset
}

fun getStartOffset(state: MutableFloatState): Float = state.floatValue

fun getIndexOffset(state: MutableIntState): Int = state.intValue

fun getIndex(state: MutableIntState): Int = state.intValue

fun setIndex(state: MutableIntState, index: Int) {
    state.intValue = index
}

/**
 * The offset the card settles at: [snapPoint] less one of [pageHeights], the one nearest to
 * [currentOffset]; on a tie the one in the direction of the last move ([baseOffset]) wins.
 */
fun getTargetOffsetY(currentOffset: Float, baseOffset: Float, snapPoint: Int, pageHeights: List<Float>): Float {
    if (pageHeights.isEmpty()) return currentOffset
    return pageHeights.map { snapPoint - it }
        .minWith(compareBy<Float> { abs(it - currentOffset) }.thenBy { if (baseOffset >= 0) -it else it })
}

/** Animates from [from] to [to], handing each frame's value to [onUpdate]. */
suspend fun animateToTargetPosition(from: Float, to: Float, onUpdate: (Float) -> Unit) {
    animate(from, to) { value, _ -> onUpdate(value) }
}
