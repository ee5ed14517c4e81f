package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomWith6dpGapAltLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Identical to ConstrainBottomWith6dpGapLambda: bottom 6.dp from parent's, start and end
        // matched.
        scope.bottom.linkTo(scope.parent.bottom, 6.dp);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
