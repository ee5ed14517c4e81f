package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FooterConstraints(
    val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val edge = scope.start
        // The start link goes to anchor with no margin. The top link sits 11.dp from anchor's
        // bottom.
        edge.linkTo(this.anchor.start)
        scope.top.linkTo(this.anchor.bottom, 11.dp)
        val parentEdge = scope.parent.bottom
        scope.bottom.linkTo(parentEdge, 14.dp)
    }
}
