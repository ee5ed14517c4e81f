/*
 * Resets the bottom edge after a refresh. A top instance does nothing, and a bottom one clears
 * both flags and animates the offset to zero over 200 ms.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

class PullToRefreshStaggeredGridRelease(
    private val isTop: Boolean,
    private val refreshingState: MutableState<Boolean>,
    private val triggeredState: MutableState<Boolean>,
    private val offset: MutableFloatState
) {
    suspend operator fun invoke() {
        if (isTop) return
        // With neither flag set the offset is left as it is, even when it is above zero. The flags
        // are cleared before the animation, so they already read false while the offset shrinks.
        if (refreshingState.value || triggeredState.value) {
            triggeredState.value = false
            refreshingState.value = false
            Animatable(offset.floatValue).animateTo(
                targetValue = 0f,
                animationSpec = tween(200, easing = FastOutSlowInEasing),
                block = { offset.floatValue = value }
            )
        }
    }
}
