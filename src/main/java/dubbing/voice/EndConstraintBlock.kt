package dubbing.voice

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bprm_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class EndConstraintBlock(
    val refs: bgll_2
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        // Stretches from the bct edge of refs to the parent's bct edge, and is flush with the
        // parent's bbjn and bc edges.
        bsp_2.bbb(scope.bbk, refs.bct, 0.0f, 0.0f, 6, null)
        bsp_2.bbb(scope.bct, scope.bbhc.bct, 0.0f, 0.0f, 6, null)
        cw_2.b(scope.bbjn, scope.bbhc.bbjn, 0.0f, 0.0f, 6, null)
        cw_2.b(scope.bc, scope.bbhc.bc, 0.0f, 0.0f, 6, null)
        // Both dimension setters receive the same bprm_2.b() value.
        scope.bbb(bprm_2.b())
        scope.b(bprm_2.b())
    }
}
