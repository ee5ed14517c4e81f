package dubbing.voice

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class EndConstraintBlock(
    val refs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        // Stretches from the bottom edge of refs to the parent's bottom edge, and is flush with the
        // parent's start and end edges.
        scope.top.linkTo(refs.bottom)
        scope.bottom.linkTo(scope.parent.bottom)
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)
        // Both dimension setters receive the same Dimension.fillToConstraints value.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.fillToConstraints
    }
}
