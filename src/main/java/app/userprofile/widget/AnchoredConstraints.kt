/*
 * Constrains an element to span the parent's full height, which centres it vertically, and starts
 * it 14dp after the anchor's end.
 */
package app.userprofile.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class AnchoredConstraints(private val anchor: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
    override fun invoke(constrainScope: ConstrainScope) {
        with(constrainScope) {
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // The 0dp value is the gone margin, which is used instead of 14dp when the anchor is
            // GONE.
            start.linkTo(anchor.end, 14.dp, 0.dp)
        }
    }
}
