package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class AnchorBottomConstraints(val anchor: bgll_2) : Function1<bd_2, Unit> {
    override fun invoke(p: bd_2) {
        // The first link targets the given anchor with 32.dp instead of p.bbhc.
        bsp_2.bbb(p.bbk, anchor.bct, 32.dp)
        cw_2.b(p.bbjn, p.bbhc.bbjn)
        cw_2.b(p.bc, p.bbhc.bc)
    }
}
