package app.home.constraint

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

/**
 * Constraint block: both links take a 19.dp margin against the same anchors of constrainAs.bbhc.
 */
object ButtonConstraints : Function1<bd_2, Unit> {
    override fun invoke(constrainAs: bd_2) {
        val parent = constrainAs.bbhc
        bsp_2.bbb(constrainAs.bbk, parent.bbk, 19.dp)
        cw_2.b(constrainAs.bc, parent.bc, 19.dp)
    }
}
