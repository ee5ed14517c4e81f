package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bgll_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

/**
 * Only the bct link goes to anchor. The other two links go to the scope's own bbhc reference.
 */
class HeaderConstraints(
    val anchor: bgll_2,
) : (bd_2) -> Unit {
    override fun invoke(scope: bd_2) {
        val edge = scope.bbjn
        val hostRef = scope.bbhc
        cw_2.b(edge, hostRef.bbjn, 16.dp)
        bsp_2.bbb(scope.bbk, hostRef.bbk, 11.dp)
        bsp_2.bbb(scope.bct, anchor.bbk)
    }
}
