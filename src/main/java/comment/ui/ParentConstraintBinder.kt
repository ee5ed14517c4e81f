/*
 * Places a composable just below the given reference and stretches it across the parent and down
 * to the parent's bottom edge.
 */
package comment.ui

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class ParentConstraintBinder(
    val parentState: ConstrainedLayoutReference
) : Function1<ConstrainScope, Unit> {
    override operator fun invoke(constraintScope: ConstrainScope) {
        constraintScope.top.linkTo(this.parentState.bottom)
        constraintScope.start.linkTo(constraintScope.parent.start)
        constraintScope.end.linkTo(constraintScope.parent.end)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
        // The height spans the gap between the reference's bottom and the parent's bottom, rather
        // than wrapping content.
        constraintScope.height = Dimension.fillToConstraints
    }
}
