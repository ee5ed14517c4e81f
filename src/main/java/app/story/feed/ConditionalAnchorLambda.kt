/*
 * A constraint block that places a composable below refs and centres it horizontally by linking
 * both its start and its end to refs; the inline flag and the current GuideMode decide the
 * vertical gap.
 */
package app.story.feed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import feed.groupleave.GuideMode

// 内联且处于 RealPage 时不加边距，否则使用给定边距
class ConditionalAnchorLambda(
    private val inline: Boolean,
    private val refs: ConstrainedLayoutReference,
    private val bias: Float,
    private val realPageState: MutableState<GuideMode>
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            when {
                // Example: when inline is true in RealPage there is no gap, and in every other
                // case a bias of 8f gives an 8dp gap.
                inline && realPageState.value ==
                    GuideMode.RealPage ->
                    top.linkTo(refs.bottom)

                else -> top.linkTo(refs.bottom, bias.dp)
            }
            end.linkTo(refs.end)
            start.linkTo(refs.start)
        }
    }
}
