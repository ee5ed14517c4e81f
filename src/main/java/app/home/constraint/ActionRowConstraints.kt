/*
 * Constraint block that keeps a view 24.dp in from both parent sides and places it between the
 * anchor's bottom (24.dp gap) and the parent's bottom (12.dp gap).
 */
package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class ActionRowConstraints(val anchor: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(p: ConstrainScope) {
        p.start.linkTo(p.parent.start, 24.dp)
        p.end.linkTo(p.parent.end, 24.dp)
        UiHelpers.bindConstraints(Dimension.Companion, p)
        // With both top and bottom linked, the view sits in the vertical space between the anchor
        // and the parent bottom.
        p.top.linkTo(anchor.bottom, 24.dp)
        p.bottom.linkTo(p.parent.bottom, 12.dp)
    }
}
