package app.feed.gesture

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 关注状态切换的分段动画: the follow button's icon size goes to 0, its primary alpha to 0.5 and
 * width to 18 (the followed look), and the followed mark grows to 16.
 */
class FollowStateAnimationJob(
    val opacityAnimatable: Animatable<Float, AnimationVector1D>,
    val scaleAnimatable: Animatable<Float, AnimationVector1D>,
    val shouldRepeat: Boolean,
    val isVisible: MutableState<Boolean>,
    val fadeAnimatable: Animatable<Float, AnimationVector1D>,
    val scaleX: Animatable<Float, AnimationVector1D>,
    val scaleY: Animatable<Float, AnimationVector1D>,
    val alpha: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    /** Launched as a coroutine's block: runs [start] in that coroutine's scope. */
    override suspend fun invoke(scope: CoroutineScope) = start(scope)

    suspend fun start(scope: CoroutineScope) {
        // CancellationException is an Exception, so a cancelled scope ends here quietly and
        // isVisible keeps its last value.
        try {
            isVisible.value = true
            // Reset to fully shown so every run starts from the same state.
            opacityAnimatable.snapTo(1f)
            scaleAnimatable.snapTo(1f)

            scope.launch { fadeAnimatable.animateTo(0f) }
            scope.launch { scaleX.animateTo(1f) }
            // Each phase waits only for its scaleY launch before the next begins.
            scope.launch { scaleY.animateTo(18f) }.join()

            scope.launch { alpha.animateTo(16f) }
            scope.launch { scaleX.animateTo(0.5f) }
            scope.launch { scaleY.animateTo(18f) }.join()

            delay(1000L)

            // Without repeat, the indicator stays visible after the hold.
            if (shouldRepeat) {
                scope.launch { opacityAnimatable.animateTo(0f) }
                scope.launch { scaleAnimatable.animateTo(0f) }.join()
                isVisible.value = false
            }
        } catch (e: Exception) {
            // 动画中断时直接结束
        }
    }
}
