/*
 * Pins an element to the parent's top, start and end and links its bottom 16dp above the title
 * reference's top, centering it between the parent's horizontal edges.
 */
package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ButtonIconConstraint(
    private val titleReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(titleReference.top, margin = 16.dp)
    }
}
