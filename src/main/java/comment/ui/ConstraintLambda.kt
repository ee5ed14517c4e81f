/*
 * Constrains a composable's start, end and bottom to its parent's, pinning it to the bottom with
 * no top constraint.
 */
package comment.ui

import androidx.constraintlayout.compose.ConstrainScope

object ConstraintLambda : Function1<ConstrainScope, Unit> {
    override operator fun invoke(constraintScope: ConstrainScope) {
        constraintScope.start.linkTo(constraintScope.parent.start)
        constraintScope.end.linkTo(constraintScope.parent.end)
        constraintScope.bottom.linkTo(constraintScope.parent.bottom)
    }
}
