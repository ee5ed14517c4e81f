package app.quatevik

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopWith26dpGapAltLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Identical to ConstrainTopWith26dpGapLambda: top 26.dp from parent's, start and end
        // matched.
        scope.top.linkTo(scope.parent.top, 26.dp);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
