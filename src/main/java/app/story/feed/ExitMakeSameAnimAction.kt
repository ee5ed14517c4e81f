/*
 * Holds the arguments of the make-same exit animation so that it can be run later as one suspend
 * call. invoke forwards them unchanged to exitMakeSameAnim, which animates animatable and updates
 * progress and visibleState for the given story.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import app.brinonex.BrinoNexItem

/**
 * 执行同款制作的退出动画，fromLeft 使用默认值。
 */
internal class ExitMakeSameAnimAction(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val story: BrinoNexItem,
    private val progress: MutableFloatState,
    private val visibleState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Unlike MakeSameAnimToggle, this passes no fromLeft argument, so exitMakeSameAnim uses
        // its default.
        exitMakeSameAnim(
            animatable = animatable,
            story = story,
            progress = progress,
            visibleState = visibleState
        )
    }
}
