/*
 * Pins a composable to all four edges of its parent.
 */
package comment.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

object ParentConstraintLambda : Function1<ConstrainScope, Unit> {
    override operator fun invoke(constraintScope: ConstrainScope) {
        constraintScope.top.linkTo(constraintScope.parent.top)
        constraintScope.start.linkTo(constraintScope.parent.start)
        constraintScope.end.linkTo(constraintScope.parent.end)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
        // Without fillToConstraints the height would follow content; with it the element fills the
        // parent's full height.
        constraintScope.height = Dimension.fillToConstraints
    }
}
