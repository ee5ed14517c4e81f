package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomWith6dpGapLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bct to bbhc's bct 6.dp apart; bbjn and bc match directly.
        scope.bottom.linkTo(scope.parent.bottom, 6.dp);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
