package app.dubbing.tabs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class ConstraintTopBlock(
    val anchors: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        scope.bottom.linkTo(anchors.bottom)
        // This block and ConstraintBottomBlock end with the same bindConstraints call, so both use
        // one sizing rule.
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
