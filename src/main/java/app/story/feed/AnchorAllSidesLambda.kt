/*
 * Constrains a composable so that its top, bottom, start and end each link to the matching side of
 * refs, so it covers exactly that reference's bounds.
 */
package app.story.feed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// 四边都对齐到给定引用
class AnchorAllSidesLambda(
    private val refs: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(refs.top)
            bottom.linkTo(refs.bottom)
            start.linkTo(refs.start)
            end.linkTo(refs.end)
        }
    }
}
