/*
 * Bundles the arguments of the make-same enter animation so that it can be started later as a
 * single suspend call. The primary constructor takes a Boolean visibility state directly. The
 * companion invoke instead adapts a GuideMode state into that Boolean, so the panel's visibility
 * and the page mode stay one value. Both run and invoke forward everything to enterMakeSameAnim,
 * with enter passed as leftToRight.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

import app.brinonex.BrinoNexItem
import feed.groupleave.GuideMode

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
    companion object {
        /** The progress loop's form: the panel shows while [playState] is the make-same page. */
        operator fun invoke(
            loop: Boolean,
            story: BrinoNexItem,
            progressAnimatable: Animatable<Float, AnimationVector1D>,
            progress: MutableFloatState,
            playState: MutableState<GuideMode>,
        ) = EnterMakeSameAnimAction(loop, story, progressAnimatable, progress, object : MutableState<Boolean> {
            // Reading gives true only for GuideMode.MakeSamePage, so any other mode reads as
            // hidden. Writing true selects MakeSamePage and writing false always selects RealPage,
            // whatever mode was set before.
            override var value: Boolean
                get() = playState.value == GuideMode.MakeSamePage
                set(shown) { playState.value = if (shown) GuideMode.MakeSamePage else GuideMode.RealPage }
            // Both destructuring parts go through value, so `val (shown, setShown) = state` reads
            // and writes playState.
            override fun component1(): Boolean = value
            override fun component2(): (Boolean) -> Unit = { value = it }
        })
    }

    /**
     * run is a named alias for invoke, so callers can use either form.
     */
    suspend fun run() = invoke()

    suspend operator fun invoke() {
        // No fromLeft is passed, so enterMakeSameAnim's default direction applies.
        enterMakeSameAnim(
            leftToRight = enter,
            story = story,
            animatable = animatable,
            progress = progress,
            visibleState = visibleState
        )
    }
}
