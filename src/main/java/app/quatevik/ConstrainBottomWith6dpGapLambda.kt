package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomWith6dpGapLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bottom to parent's bottom 6.dp apart; start and end match directly.
        scope.bottom.linkTo(scope.parent.bottom, 6.dp);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
