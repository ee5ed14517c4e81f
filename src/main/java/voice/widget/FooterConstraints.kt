package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class FooterConstraints(
    val anchor: bgll_2,
) : (bd_2) -> Unit {
    override fun invoke(scope: bd_2) {
        val edge = scope.bbjn
        // The bbjn link goes to anchor with no margin. The bbk link sits 11.dp from anchor's bct.
        cw_2.b(edge, this.anchor.bbjn)
        bsp_2.bbb(scope.bbk, this.anchor.bct, 11.dp)
        val parentEdge = scope.bbhc.bct
        bsp_2.bbb(scope.bct, parentEdge, 14.dp)
    }
}
