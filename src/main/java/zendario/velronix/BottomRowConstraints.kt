/*
 * Constraint block that spans its item between the parent's start and end and places its bottom 12
 * dp above the top of the referenced item. This stacks the item above that reference.
 */
package zendario.velronix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class BottomRowConstraints(val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    val constrainScope = constraint
    val parentRefs = constrainScope.parent
    val topGuideline = parentRefs.start
    constrainScope.start.linkTo(topGuideline)
    val bottomGuideline = parentRefs.end
    constrainScope.end.linkTo(bottomGuideline)
    val startReference = refs.top
    val startDp = 12.dp
    constrainScope.bottom.linkTo(startReference, startDp)
  }
}
