package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomWith6dpGapAltLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Identical to ConstrainBottomWith6dpGapLambda: bct 6.dp from bbhc's, bbjn and bc matched.
        scope.bct.bbb(scope.bbhc.bct, 6.dp);
        scope.bbjn.b(scope.bbhc.bbjn);
        scope.bc.b(scope.bbhc.bc);
    }
}
