package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

object OneKeyLoginConstraints : Function1<ConstrainScope, Unit> {
    /**
     * Each of three anchors is linked to the parent's matching anchor with zero margins.
     */
    override fun invoke(constrainAs: ConstrainScope) {
        bsp_2.bbb(constrainAs.bbk, constrainAs.parent.bbk, 0.dp, 0.dp, 6, null)
        cw_2.b(constrainAs.bbjn, constrainAs.parent.bbjn, 0.dp, 0.dp, 6, null)
        cw_2.b(constrainAs.bc, constrainAs.parent.bc, 0.dp, 0.dp, 6, null)
    }
}
