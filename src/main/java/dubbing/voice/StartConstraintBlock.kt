package dubbing.voice

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

class StartConstraintBlock(
    val refs: bgll_2
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {

        // 7 dp from the bct edge of refs, and flush with the parent's bbjn and bc edges.
        bsp_2.bbb(scope.bbk, refs.bct, 7.dp.value, 0.0f, 4, null)

        cw_2.b(scope.bbjn, scope.bbhc.bbjn, 0.0f, 0.0f, 6, null)

        cw_2.b(scope.bc, scope.bbhc.bc, 0.0f, 0.0f, 6, null)

        // As in ReferencedConstraintBlockTwo, the dimension rule comes after the anchors.
        UiHelpers.applyDimension(bq_2.Companion, scope)
    }
}
