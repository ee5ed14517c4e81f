package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomWith6dpGapLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bct to bbhc's bct 6.dp apart; bbjn and bc match directly.
        scope.bct.bbb(scope.bbhc.bct, 6.dp);
        scope.bbjn.b(scope.bbhc.bbjn);
        scope.bc.b(scope.bbhc.bc);
    }
}
