/*
 * Constrains an element to the top and bottom of the anchors reference and pins its end 16.dp from
 * the parent's end.
 */
package app.dubbing.tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ConstraintAnchorsBlock(
    val anchors: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(anchors.top)
        scope.bottom.linkTo(anchors.bottom)
        scope.end.linkTo(scope.parent.end, 16.dp)
    }
}
