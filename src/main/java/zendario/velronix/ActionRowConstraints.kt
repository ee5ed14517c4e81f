/*
 * Constraint block that spans its item across the parent's start and end and places its top 24 dp
 * below the bottom of the referenced item. It then hands the scope to a shared helper for its
 * dimensions.
 */
package zendario.velronix

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

class ActionRowConstraints(val refs: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
  override fun invoke(constraint: ConstrainScope) {
    val constrainScope = constraint
    val parentRefs = constrainScope.parent
    // Despite the names, both "guideline" values are horizontal parent anchors, so the item is
    // centered horizontally between parent start and end.
    val topGuideline = parentRefs.start
    constrainScope.start.linkTo(topGuideline)
    val bottomGuideline = parentRefs.end
    constrainScope.end.linkTo(bottomGuideline)
    val startReference = refs.bottom
    val startDp = 24.dp
    // This mirrors BottomRowConstraints with the sides swapped: top attaches to refs.bottom with 24
    // dp.
    constrainScope.top.linkTo(
        startReference,
        startDp,
    )
    // Runs last, after all links are set, and receives the scope itself along with the Dimension
    // companion.
    UiHelpers.bindConstraints(Dimension.Companion, constrainScope)
  }
}
