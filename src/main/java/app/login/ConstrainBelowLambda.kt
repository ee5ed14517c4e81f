/*
 * Constraint block that places a composable directly under buttonRef with a fixed gap and centers
 * it horizontally in the parent.
 */
package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstrainBelowLambda(private val buttonRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // The margin from buttonRef.bottom is 8.dp * 9 = 72.dp.
        constrainAs.top.linkTo(this.buttonRef.bottom, 8.dp * 9)
        // Linking both start and end to the parent centers the item horizontally.
        constrainAs.start.linkTo(constrainAs.parent.start)
        constrainAs.end.linkTo(constrainAs.parent.end)
    }
}
