/*
 * Pins an element to the anchor's top-start corner, with no bottom or end link, so its position
 * follows the anchor rather than the parent.
 */
package app.userprofile.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class OffsetAnchoredConstraints(private val anchor: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            // Align to anchor's top and start with specific offsets
            top.linkTo(anchor.top, (-3).dp)
            // Both margins are negative, so the element sits 3dp above and 4dp left of the
            // anchor's corner and overlaps it instead of sitting beside it.
            start.linkTo(anchor.start, (-4).dp)
        }
    }
}
