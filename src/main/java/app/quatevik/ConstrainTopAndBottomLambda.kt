package app.quatevik

import androidx.constraintlayout.compose.ConstrainScope

object ConstrainTopAndBottomLambda : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        // Ties top and bottom to parent's, with no gap; start and end match.
        scope.top.linkTo(scope.parent.top);
        scope.bottom.linkTo(scope.parent.bottom);
        scope.start.linkTo(scope.parent.start);
        scope.end.linkTo(scope.parent.end);
    }
}
