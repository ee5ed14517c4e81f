/*
 * Places an element under the icon reference, 4dp in from its start and 6dp from its end, with a
 * -5dp top margin and no bottom link, then calls UiHelpers.bindConstraints.
 */
package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class LabelConstraint(
    private val iconReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(iconReference.start, margin = 4.dp)
        scope.end.linkTo(iconReference.end, margin = 6.dp)
        scope.top.linkTo(iconReference.bottom, margin = (-5).dp)
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
