/*
 * Runs after refreshing stops: if the stored job is still active, it cancels the job, zeroes the
 * drag offset, eases the shown offset back to zero and hides the indicator. It then fires
 * onComplete once if a completion is pending.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

suspend fun PullToRefreshCollapseEffect(
    isRefreshing: Boolean,
    onComplete: (() -> Unit)?,
    jobState: MutableState<Job?>,
    offsetState: MutableFloatState,
    animatedOffset: MutableFloatState,
    indicatorVisible: MutableState<Boolean>,
    completionPending: MutableState<Boolean>,
) {
    if (!isRefreshing) {
        // A finished or absent job leaves the offset, the indicator and the pending flag
        // untouched.
        if (jobState.value?.isActive == true) {
            jobState.value?.cancel()
            // Clearing the reference makes a repeat call fall through the active check.
            jobState.value = null

            offsetState.floatValue = 0f

            if (animatedOffset.floatValue > 0f) {
                val animatable = Animatable(animatedOffset.floatValue)
                animatable.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(300, easing = FastOutSlowInEasing),
                ) {
                    animatedOffset.floatValue = value
                }
            }

            indicatorVisible.value = false

            // A null callback still clears the flag.
            if (completionPending.value) {
                onComplete?.invoke()
                completionPending.value = false
            }
        }
    }
}
