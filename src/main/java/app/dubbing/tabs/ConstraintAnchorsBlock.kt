package app.dubbing.tabs

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class ConstraintAnchorsBlock(
    val anchors: bgll_2,
) : (bd_2) -> Unit {

    override fun invoke(scope: bd_2) {
        bsp_2.bbb(scope.bbk, anchors.bbk)
        bsp_2.bbb(scope.bct, anchors.bct)
        // The 16.dp margin is passed only on this last link; the two earlier links pass none.
        cw_2.b(scope.bc, scope.bbhc.bc, 16.dp)
    }
}
