/*
 * Stretches an element horizontally across the icon reference's start and end, and vertically from
 * the icon's bottom to the button's top. It then passes the scope to UiHelpers.bindConstraints
 * with Dimension.Companion.
 */
package app.login

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class ContainerConstraint(
    private val iconReference: ConstrainedLayoutReference,
    private val buttonReference: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(iconReference.start)
        scope.end.linkTo(iconReference.end)
        scope.top.linkTo(iconReference.bottom)
        scope.bottom.linkTo(buttonReference.top)
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
