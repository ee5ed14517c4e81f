package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class FooterConstraints(
    val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val edge = scope.start
        // The bbjn link goes to anchor with no margin. The bbk link sits 11.dp from anchor's bct.
        edge.linkTo(this.anchor.start)
        scope.top.linkTo(this.anchor.bottom, 11.dp)
        val parentEdge = scope.parent.bottom
        scope.bottom.linkTo(parentEdge, 14.dp)
    }
}
