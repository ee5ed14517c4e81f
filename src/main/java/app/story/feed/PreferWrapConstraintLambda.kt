/*
 * Places a composable above refs with the button margin, between a horizontal margin at the
 * parent's start and 67dp at its end.
 */
package app.story.feed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.layout.LayoutDimens

// 尺寸取 preferWrap，水平偏移为 0
class PreferWrapConstraintLambda(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            bottom.linkTo(refs.top, LayoutDimens.getSameTemplateButtonMargin().dp)
            start.linkTo(parent.start, LayoutDimens.getPipHorizontalMargin().dp)
            end.linkTo(parent.end, 67.dp)
            // A preferred-wrap width fits the content but shrinks to stay within the start and end
            // links, and a bias of 0 keeps narrower content at the start.
            width = Dimension.preferredWrapContent
            if (!0.0f.isNaN()) horizontalBias = 0.0f
        }
    }
}
