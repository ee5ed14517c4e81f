package zendario.velronix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

class BottomRowConstraints(val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    val constrainScope = constraint
    val parentRefs = constrainScope.bbhc
    val topGuideline = parentRefs.bbjn
    // This links to parent references with no margin.
    cw_2.b(constrainScope.bbjn, topGuideline)
    val bottomGuideline = parentRefs.bc
    cw_2.b(constrainScope.bc, bottomGuideline)
    val startReference = refs.bbk
    val startDp = 12.dp
    // Only this link to refs carries a margin, 12 dp.
    bsp_2.bbb(constrainScope.bct, startReference, startDp)
  }
}
