package dubbing.voice

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class ReferencedConstraintBlockTwo(
    val refs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // Flush with the parent's start and end edges, while the bottom edge follows refs rather
        // than the parent.
        scope.start.linkTo(scope.parent.start)

        scope.end.linkTo(scope.parent.end)

        scope.bottom.linkTo(refs.bottom)

        // The dimension rule is applied after all anchors are set.
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
