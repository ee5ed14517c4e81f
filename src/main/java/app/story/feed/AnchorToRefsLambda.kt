/*
 * Places a composable directly above refs with their end edges aligned, at the top-end corner of
 * refs, with no margins.
 */
package app.story.feed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 对齐到给定引用的对应边
class AnchorToRefsLambda(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            bottom.linkTo(refs.top)
            end.linkTo(refs.end)
        }
    }
}
