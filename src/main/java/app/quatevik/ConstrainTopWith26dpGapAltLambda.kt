package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopWith26dpGapAltLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Identical to ConstrainTopWith26dpGapLambda: bbk 26.dp from bbhc's, bbjn and bc matched.
        scope.bbk.bbb(scope.bbhc.bbk, 26.dp);
        scope.bbjn.b(scope.bbhc.bbjn);
        scope.bc.b(scope.bbhc.bc);
    }
}
