package app.quatevik

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bct to bbhc's bct with no gap; bbjn and bc match.
        scope.bct.bbb(scope.bbhc.bct);
        scope.bbjn.b(scope.bbhc.bbjn);
        scope.bc.b(scope.bbhc.bc);
    }
}
