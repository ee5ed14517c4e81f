/*
 * Finishes a pull for one edge. A top offset that stopped short is animated up to threshold, while
 * a bottom offset above zero is animated down to zero and its flags are reset.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class PullToRefreshStaggeredGridSettle(
    private val isTop: Boolean,
    private val threshold: Float,
    private val offset: MutableFloatState,
    private val isSettling: MutableState<Boolean>,
    private val isRefreshing: MutableState<Boolean>,
    private val isRefreshTriggered: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val currentOffset = if (isTop) offset.floatValue else 0f
        // For example, a top offset of 60 with threshold 100 animates from 60 to 100 over 200 ms.
        // At 100 or more nothing moves, and this path touches no flags.
        if (isTop && currentOffset < threshold) {
            Animatable(currentOffset).animateTo(
                targetValue = threshold,
                animationSpec = tween(200, easing = FastOutSlowInEasing),
                block = { offset.floatValue = value }
            )
        } else if (!isTop && offset.floatValue > 0f) {
            // Settling is raised for the 300 ms return and is lowered, together with the triggered
            // flag, only after the animation completes.
            isSettling.value = true
            Animatable(offset.floatValue).animateTo(
                targetValue = 0f,
                animationSpec = tween(300, easing = FastOutSlowInEasing),
                block = {
                    offset.floatValue = value
                    if (value == 0f) {
                        isRefreshing.value = false
                    }
                }
            )
            isSettling.value = false
            isRefreshTriggered.value = false
        }
    }
}
