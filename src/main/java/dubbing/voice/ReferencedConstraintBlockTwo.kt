package dubbing.voice

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

class ReferencedConstraintBlockTwo(
    val refs: bgll_2
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // Flush with the parent's bbjn and bc edges, while the bct edge follows refs rather than
        // the parent.
        cw_2.b(scope.bbjn, scope.bbhc.bbjn, 0.0f, 0.0f, 6, null)

        cw_2.b(scope.bc, scope.bbhc.bc, 0.0f, 0.0f, 6, null)

        bsp_2.bbb(scope.bct, refs.bct, 0.0f, 0.0f, 6, null)

        // The dimension rule is applied after all anchors are set.
        UiHelpers.applyDimension(bq_2.Companion, scope)
    }
}
