package app.dubbing.tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class ConstraintBottomBlock(
    val anchors: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
        scope.start.linkTo(scope.parent.start)
        // Unlike the first two links, this one targets anchors.start instead of scope.parent, with
        // an 8.dp gap.
        scope.end.linkTo(anchors.start, 8.dp)
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
