package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope

object DefaultConstraintBlock : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // Both anchors target edges of scope.parent, with gaps of 16 dp and 5 dp.
        scope.start.linkTo(scope.parent.start, 16.dp)
        scope.top.linkTo(scope.parent.top, 5.dp)
    }
}
