package app.quatevik

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopAndBottomLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bbk and bct to bbhc's, with no gap; bbjn and bc match.
        scope.bbk.bbb(scope.bbhc.bbk);
        scope.bct.bbb(scope.bbhc.bct);
        scope.bbjn.b(scope.bbhc.bbjn);
        scope.bc.b(scope.bbhc.bc);
    }
}
