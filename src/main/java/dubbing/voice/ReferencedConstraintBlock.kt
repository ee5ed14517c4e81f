package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class ReferencedConstraintBlock(
    val refs: bgll_2
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // 8 dp from the bc edge of refs. The bbk and bct edges line up flush with the matching
        // edges of refs.
        cw_2.b(scope.bbjn, refs.bc, 8.dp.value, 0.0f, 4, null)

        bsp_2.bbb(scope.bbk, refs.bbk, 0.0f, 0.0f, 6, null)

        bsp_2.bbb(scope.bct, refs.bct, 0.0f, 0.0f, 6, null)
    }
}
