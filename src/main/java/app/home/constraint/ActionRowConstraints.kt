package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

class ActionRowConstraints(val anchor: bgll_2) : Function1<bd_2, Unit> {
    override fun invoke(p: bd_2) {
        // Both side links use 24.dp; the final link uses a smaller 12.dp margin.
        cw_2.b(p.bbjn, p.bbhc.bbjn, 24.dp)
        cw_2.b(p.bc, p.bbhc.bc, 24.dp)
        // Applied after the two side links, before the anchor links.
        UiHelpers.bindConstraints(bq_2.Companion, p)
        bsp_2.bbb(p.bbk, anchor.bct, 24.dp)
        bsp_2.bbb(p.bct, p.bbhc.bct, 12.dp)
    }
}
