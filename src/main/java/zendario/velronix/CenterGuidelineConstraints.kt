/*
 * Constraint lambda that pins its item to all four parent edges. It fills the width, takes half
 * the parent's height and sets a vertical bias of 0.5, which centers it vertically.
 */
package zendario.velronix

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

val CenterGuidelineConstraints: (ConstrainScope) -> Unit = { centerRef ->
  val centerGuideline = centerRef.start
  val parentRefs = centerRef.parent
  centerGuideline.linkTo(parentRefs.start)
  centerRef.end.linkTo(parentRefs.end)
  centerRef.top.linkTo(parentRefs.top)
  centerRef.bottom.linkTo(parentRefs.bottom)
  val constrainScope = centerRef
  constrainScope.width = Dimension.fillToConstraints

  constrainScope.height = Dimension.percent(0.5f)
  val verticalValue = 0.5f
  if (!verticalValue.isNaN()) {
    // The constant is 0.5f, so the NaN check always passes and the bias is always applied.
    constrainScope.verticalBias = verticalValue
  }
}
