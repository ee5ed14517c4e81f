package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

object DefaultConstraintBlock : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // Both anchors target edges of scope.bbhc, with gaps of 16 dp and 5 dp.
        cw_2.b(scope.bbjn, scope.bbhc.bbjn, 16.dp.value, 0.0f, 4, null)
        bsp_2.bbb(scope.bbk, scope.bbhc.bbk, 5.dp.value, 0.0f, 4, null)
    }
}
