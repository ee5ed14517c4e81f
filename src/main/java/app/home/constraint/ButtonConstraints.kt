package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

/**
 * Constraint block: both links take a 19.dp margin against the same anchors of constrainAs.parent.
 */
object ButtonConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        constrainAs.top.linkTo(parent.top, 19.dp)
        constrainAs.end.linkTo(parent.end, 19.dp)
    }
}
