package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class StartConstraintBlock(
    val refs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // 7 dp from the bottom edge of refs, and flush with the parent's start and end edges.
        scope.top.linkTo(refs.bottom, 7.dp)

        scope.start.linkTo(scope.parent.start)

        scope.end.linkTo(scope.parent.end)

        // As in ReferencedConstraintBlockTwo, the dimension rule comes after the anchors.
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
