package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

object FooterConstraints : Function1<bd_2, Unit> {
    override fun invoke(p: bd_2) {
        // Only the first link has a margin (36.dp); the other two have none.
        bsp_2.bbb(p.bbk, p.bbhc.bbk, 36.dp)
        cw_2.b(p.bbjn, p.bbhc.bbjn)
        cw_2.b(p.bc, p.bbhc.bc)
    }
}
