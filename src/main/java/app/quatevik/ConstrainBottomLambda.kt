package app.quatevik

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bct to bbhc's bct with no gap; bbjn and bc match.
        scope.bottom.linkTo(scope.parent.bottom);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
