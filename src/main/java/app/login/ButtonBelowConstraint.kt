/*
 * Constrains an element to the parent's top, start and end, with its bottom 16dp above the title
 * reference's top, so it sits horizontally centered between the parent's edges.
 */
package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ButtonBelowConstraint(
    private val titleReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(titleReference.top, margin = 16.dp)
    }
}
