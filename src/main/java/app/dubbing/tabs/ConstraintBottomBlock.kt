package app.dubbing.tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

class ConstraintBottomBlock(
    val anchors: bgll_2,
) : (bd_2) -> Unit {

    override fun invoke(scope: bd_2) {
        bsp_2.bbb(scope.bbk, scope.bbhc.bbk)
        cw_2.b(scope.bbjn, scope.bbhc.bbjn)
        // Unlike the first two links, this one targets anchors.bbjn instead of scope.bbhc, with an
        // 8.dp gap.
        cw_2.b(scope.bc, anchors.bbjn, 8.dp)
        UiHelpers.applyDimension(bq_2.Companion, scope)
    }
}
