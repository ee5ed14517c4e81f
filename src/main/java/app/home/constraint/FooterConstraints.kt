/*
 * Places a view 36.dp below the parent's top and centers it horizontally by linking both sides to
 * the parent.
 */
package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object FooterConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(p: ConstrainScope) {
        p.top.linkTo(p.parent.top, 36.dp)
        p.start.linkTo(p.parent.start)
        p.end.linkTo(p.parent.end)
    }
}
