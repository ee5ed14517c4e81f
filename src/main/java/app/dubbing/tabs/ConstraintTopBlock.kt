package app.dubbing.tabs

import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

class ConstraintTopBlock(
    val anchors: bgll_2,
) : (bd_2) -> Unit {

    override fun invoke(scope: bd_2) {
        cw_2.b(scope.bbjn, scope.bbhc.bbjn)
        cw_2.b(scope.bc, scope.bbhc.bc)
        bsp_2.bbb(scope.bct, anchors.bct)
        // This block and ConstraintBottomBlock end with the same applyDimension call, so both use
        // one sizing rule.
        UiHelpers.applyDimension(bq_2.Companion, scope)
    }
}
