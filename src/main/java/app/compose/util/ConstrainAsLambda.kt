/*
 * Constrain-as block that links the composable's top, bottom, start and end anchors to the
 * matching anchors of its parent, so the composable is centred and bounded by the parent.
 */
package app.compose.util

import androidx.constraintlayout.compose.ConstrainScope

/**
 * constrainAs 约束：把四个锚点分别链接到 parent 引用的同名锚点。
 */
internal object ConstrainAsLambda : (ConstrainScope) -> Unit {
  override fun invoke(c: ConstrainScope) {
    c.top.linkTo(c.parent.top)
    c.bottom.linkTo(c.parent.bottom)
    c.start.linkTo(c.parent.start)
    c.end.linkTo(c.parent.end)
  }
}
