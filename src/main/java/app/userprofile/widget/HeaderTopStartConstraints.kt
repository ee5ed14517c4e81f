/*
 * Singleton constraint block that centres an element vertically by linking both of its edges to
 * the parent, and insets its start from the parent's start.
 */
package app.userprofile.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object HeaderTopStartConstraints : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start, 16.dp) // Start margin
        }
    }
}
