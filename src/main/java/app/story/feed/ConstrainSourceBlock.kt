/*
 * A Compose ConstraintLayout constraint block that pins the element's top to the parent's top,
 * offset by source.topMargin converted through pxToDp, and centers it horizontally by linking
 * start and end to the parent.
 */
package app.story.feed

import androidx.constraintlayout.compose.ConstrainScope

import app.audiocache.UiHelpers
import app.brinonex.FeedLayoutParam

internal class ConstrainSourceBlock(val source: FeedLayoutParam) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        val parent = constrainAs.parent
        UiHelpers.run {
            constrainAs.top.linkTo(parent.top, source.topMargin.pxToDp())
        }
        constrainAs.start.linkTo(parent.start)
        constrainAs.end.linkTo(parent.end)
    }
}
