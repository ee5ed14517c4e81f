package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

/**
 * Only the bottom link goes to anchor. The other two links go to the scope's own parent reference.
 */
class HeaderConstraints(
    val anchor: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        val edge = scope.start
        val hostRef = scope.parent
        edge.linkTo(hostRef.start, 16.dp)
        scope.top.linkTo(hostRef.top, 11.dp)
        scope.bottom.linkTo(anchor.top)
    }
}
