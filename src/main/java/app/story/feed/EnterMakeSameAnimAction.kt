package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import app.brinonex.BrinoNexItem

/**
 * 执行同款制作的进入动画，fromLeft 使用默认值。
 *
 * @param story 故事项
 */
internal class EnterMakeSameAnimAction(
    private val enter: Boolean,
    private val story: BrinoNexItem,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val progress: MutableFloatState,
    private val visibleState: MutableState<Boolean>
) {
    /**
     * The enter flag is passed as leftToRight. fromLeft is omitted, so the callee's default
     * applies.
     */
    suspend operator fun invoke() {
        enterMakeSameAnim(
            leftToRight = enter,
            story = story,
            animatable = animatable,
            progress = progress,
            visibleState = visibleState
        )
    }
}
