/*
 * Does the same reset as the collapse effect, without a completion callback: when refreshing has
 * stopped and the stored job is still active, it cancels the job and eases the offset back to
 * zero.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

suspend fun PullToRefreshReleaseEffect(
    isRefreshing: Boolean,
    jobState: MutableState<Job?>,
    offsetState: MutableFloatState,
    animatedOffset: MutableFloatState,
    indicatorVisible: MutableState<Boolean>,
) {
    if (!isRefreshing) {
        if (jobState.value?.isActive == true) {
            jobState.value?.cancel()
            jobState.value = null

            offsetState.floatValue = 0f

            // 动画复位
            if (animatedOffset.floatValue > 0f) {
                val animatable = Animatable(animatedOffset.floatValue)
                // animateTo suspends until the 300 ms tween ends, so the indicator is hidden only
                // afterwards. An offset of zero or less skips the animation and hides it at once.
                animatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(300, easing = FastOutSlowInEasing),
                ) {
                    animatedOffset.floatValue = value
                }
            }
            indicatorVisible.value = false
        }
    }
}
