package app.login

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class ConstrainBelowLambda(private val buttonRef: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(constrainAs: ConstrainScope) {
        // The margin from buttonRef.bct is 8.dp * 9 = 72.dp.
        bsp_2.bbb(constrainAs.bbk, this.buttonRef.bct, 8.dp * 9, 0.dp, 4, null)
        // The other two anchors match the parent with zero margins.
        cw_2.b(constrainAs.bbjn, constrainAs.parent.bbjn, 0.dp, 0.dp, 6, null)
        cw_2.b(constrainAs.bc, constrainAs.parent.bc, 0.dp, 0.dp, 6, null)
    }
}
