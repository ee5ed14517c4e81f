/*
 * Pins the constrained element's top, start and end edges to the matching edges of its parent.
 */
package comment.ui

import androidx.constraintlayout.compose.ConstrainScope

internal val ConstrainToParent: ConstrainScope.() -> Unit = {
    val ref = top
    ref.linkTo(parent.top)
    start.linkTo(parent.start)
    end.linkTo(parent.end)
}
