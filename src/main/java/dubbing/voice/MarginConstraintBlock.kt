package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

class MarginConstraintBlock(
    val margin: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // Flush with the parent's start and end edges. Only the bottom edge uses the caller's
        // margin.
        scope.start.linkTo(scope.parent.start)
        scope.end.linkTo(scope.parent.end)

        scope.bottom.linkTo(scope.parent.bottom, margin.dp)
    }
}
