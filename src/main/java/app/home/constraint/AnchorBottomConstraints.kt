package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchorBottomConstraints(val anchor: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(p: ConstrainScope) {
        // The first link targets the given anchor with 32.dp instead of p.parent.
        p.top.linkTo(anchor.bottom, 32.dp)
        p.start.linkTo(p.parent.start)
        p.end.linkTo(p.parent.end)
    }
}
