/*
 * Spins an angle at one turn per second, looping until the calling scope is cancelled.
 */
package app.compose.widget

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun CoroutineScope.RefreshSpinnerRotationEffect(rotationState: MutableFloatState) {
    val animatable = Animatable(0f)
    while (isActive) {
        animatable.animateTo(
            targetValue = animatable.value + 360f,
            animationSpec = tween(durationMillis = 1000, easing = LinearEasing),
        ) {
            // The target grows by 360 on each pass, so the animatable value keeps climbing, and
            // the modulo keeps the stored angle from 0 up to 360.
            rotationState.floatValue = value % 360f
        }
    }
}
