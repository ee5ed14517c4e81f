/*
 * Animates one pull offset from its current value back to zero over 300 ms and writes every frame
 * into the shared state.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class PullToRefreshGridSettle(
    private val offset: MutableFloatState,
    private val refreshing: MutableState<Boolean>,
    private val settling: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val from = offset.floatValue
        Animatable(from).animateTo(
            targetValue = 0f,
            animationSpec = tween(300, easing = FastOutSlowInEasing),
            block = {
                offset.floatValue = value
                // Once the indicator is fully hidden the triggered flag is cleared.
                if (value == 0f) {
                    // Cleared only on the frame where the tween reaches its 0f target.
                    refreshing.value = false
                }
            }
        )
        // Lowered only after animateTo returns, so settling stays true for the whole animation.
        settling.value = false
    }
}
