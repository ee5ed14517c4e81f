package dubbing.voice

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class MarginConstraintBlock(
    val margin: Float
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // Flush with the parent's bbjn and bc edges. Only the bct edge uses the caller's margin.
        cw_2.b(scope.bbjn, scope.bbhc.bbjn, 0.0f, 0.0f, 6, null)
        cw_2.b(scope.bc, scope.bbhc.bc, 0.0f, 0.0f, 6, null)

        bsp_2.bbb(scope.bct, scope.bbhc.bct, margin, 0.0f, 4, null)
    }
}
