package app.compose.util

import androidx.constraintlayout.compose.ConstrainScope

/**
 * constrainAs 约束：把四个锚点分别链接到 bbhc 引用的同名锚点。
 */
internal object ConstrainAsLambda : (ConstrainScope) -> Unit {
  override fun invoke(c: ConstrainScope) {
    // This is a stateless singleton, so one instance serves every constrainAs call.
    c.bbk.linkTo(c.bbhc.bbk)
    c.bct.linkTo(c.bbhc.bct)
    c.bbjn.linkTo(c.bbhc.bbjn)
    c.bc.linkTo(c.bbhc.bc)
  }
}
