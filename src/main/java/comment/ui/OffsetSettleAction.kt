/*
 * Settles a released offset: past the threshold it calls onSettled without animating, otherwise it
 * animates any positive offset back to 0 over 150 ms.
 */
package comment.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

class OffsetSettleAction(
    private val offsetAnimatable: Animatable<Float, AnimationVector1D>,
    private val threshold: Float,
    private val onSettled: () -> Unit,
    private val easing: androidx.compose.animation.core.CubicBezierEasing
) {
    suspend fun settle() {
        // An offset equal to the threshold is not past it; with threshold 100, an offset of 100
        // animates back.
        if (offsetAnimatable.value > threshold) {
            onSettled()
        } else if (offsetAnimatable.value > 0f) {
            offsetAnimatable.animateTo(
                targetValue = 0f,
                animationSpec = androidx.compose.animation.core.tween(durationMillis = 150, easing = easing)
            )
        }
    }
}
