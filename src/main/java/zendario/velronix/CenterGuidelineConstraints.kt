package zendario.velronix

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bprm_2
import androidx.constraintlayout.compose.bqb_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2

val CenterGuidelineConstraints: (ConstrainScope) -> Unit = { centerRef ->
  val centerGuideline = centerRef.bbjn
  val parentRefs = centerRef.bbhc
  cw_2.b(centerGuideline, parentRefs.bbjn)
  cw_2.b(centerRef.bc, parentRefs.bc)
  bsp_2.bbb(centerRef.bbk, parentRefs.bbk)
  bsp_2.bbb(centerRef.bct, parentRefs.bct)
  val constrainScope = centerRef
  constrainScope.bbb(bprm_2.b())

  val longString = "50.0%"
  constrainScope.b(bqb_2(longString))
  val verticalValue = 0.5f
  if (!verticalValue.isNaN()) {
    // 0.5f is never NaN, so the vertical bias is always set.
    constrainScope.bbb.bly("vBias", verticalValue)
  }
}
