package app.quatevik

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainBottomLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties bottom to parent's bottom with no gap; start and end match.
        scope.bottom.linkTo(scope.parent.bottom);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
