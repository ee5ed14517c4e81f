package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class ReferencedConstraintBlock(
    val refs: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // 8 dp from the bc edge of refs. The bbk and bct edges line up flush with the matching
        // edges of refs.
        scope.start.linkTo(refs.end, 8.dp)

        scope.top.linkTo(refs.top)

        scope.bottom.linkTo(refs.bottom)
    }
}
