package app.feed.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Turns the follow button back to "follow" after an unfollow: it shows again and grows to the
 * unfollowed look (icon 16, width 28, full primary), the followed tick shrinking away.
 */
internal class ToggleAnimationLambda(
    private val scaleX: Animatable<Float, AnimationVector1D>,
    private val scaleY: Animatable<Float, AnimationVector1D>,
    private val visible: MutableState<Boolean>,
    private val lineWidth: Animatable<Float, AnimationVector1D>,
    private val boxHeight: Animatable<Float, AnimationVector1D>,
    private val boxWidth: Animatable<Float, AnimationVector1D>,
    private val iconHeight: Animatable<Float, AnimationVector1D>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        visible.value = true
        scope.launch { lineWidth.animateTo(0f) }
        scope.launch { boxHeight.animateTo(1f) }
        scope.launch { boxWidth.animateTo(28f) }
        scope.launch { iconHeight.animateTo(16f) }
        scope.launch { scaleX.animateTo(1f) }
        scope.launch { scaleY.animateTo(1f) }.join()
    }
}
