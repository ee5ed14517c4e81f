/*
 * Picks between the make-same enter and exit animations from a target progress. The direction of
 * either animation depends on where the current progress stands against the story's image count.
 * Both branches share the same animatable, progress and visibility state.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import app.brinonex.BrinoNexItem

/**
 * 按目标进度决定执行进入动画还是退出动画。
 */
internal class MakeSameAnimToggle(
    private val story: BrinoNexItem,
    private val targetProgress: Float,
    private val progress: MutableFloatState,
    private val enter: Boolean,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val visibleState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        val currentProgress = progress.currentProgress()
        // The make-same panel is reached from the left once progress reaches the image count. For
        // example, with 3 images a progress of 3.0 or 3.4 gives true, and 2.9 gives false.
        val fromLeft = currentProgress >= story.baseStory.images.size
        // Targets of 0.5 and above enter and those below exit. A target of 0.5 itself enters, and
        // 0.49 exits.
        if (targetProgress >= 0.5f) {
            enterMakeSameAnim(
                leftToRight = enter,
                story = story,
                animatable = animatable,
                progress = progress,
                visibleState = visibleState,
                fromLeft = fromLeft
            )
        } else {
            // The exit gets the opposite direction flag to the one an enter would get, so it runs
            // back the way the panel came in.
            exitMakeSameAnim(
                animatable = animatable,
                story = story,
                progress = progress,
                visibleState = visibleState,
                fromLeft = !fromLeft
            )
        }
    }
}
