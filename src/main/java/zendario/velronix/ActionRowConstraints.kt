package zendario.velronix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

class ActionRowConstraints(val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    val constrainScope = constraint
    val parentRefs = constrainScope.bbhc
    val topGuideline = parentRefs.bbjn
    cw_2.b(constrainScope.bbjn, topGuideline)
    val bottomGuideline = parentRefs.bc
    cw_2.b(constrainScope.bc, bottomGuideline)
    val startReference = refs.bct
    val startDp = 24.dp
    // This mirrors BottomRowConstraints with the sides swapped: bbk attaches to refs.bct with 24
    // dp.
    bsp_2.bbb(
        constrainScope.bbk,
        startReference,
        startDp,
    )
    // This runs after the three links are set.
    UiHelpers.bindConstraints(bq_2.Companion, constrainScope)
  }
}
