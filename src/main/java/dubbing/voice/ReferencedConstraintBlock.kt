package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ReferencedConstraintBlock(
    val refs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // 8 dp from the end edge of refs. The top and bottom edges line up flush with the matching
        // edges of refs.
        scope.start.linkTo(refs.end, 8.dp)

        scope.top.linkTo(refs.top)

        scope.bottom.linkTo(refs.bottom)
    }
}
