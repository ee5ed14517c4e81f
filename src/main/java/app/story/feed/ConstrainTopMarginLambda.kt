/*
 * Anchors a composable to the parent's top-end corner; the top gap comes from margin in dp, and
 * the end gap is fixed.
 */
package app.story.feed

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

// 按给定边距对齐父布局，另一方向固定 12dp 边距
class ConstrainTopMarginLambda(
    private val margin: Float
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top, margin.dp)
            end.linkTo(parent.end, 12.dp)
        }
    }
}
