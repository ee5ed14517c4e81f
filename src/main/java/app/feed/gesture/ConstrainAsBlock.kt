/*
 * Constrains an element to sit wholly before its parent's start edge, vertically centered.
 */
package app.feed.gesture

import androidx.constraintlayout.compose.ConstrainScope

val ConstrainAsBlock: ConstrainScope.() -> Unit = {
    end.linkTo(parent.start)
    top.linkTo(parent.top)
    bottom.linkTo(parent.bottom)
}
