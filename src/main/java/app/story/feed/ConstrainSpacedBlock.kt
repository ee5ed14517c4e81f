/*
 * A Compose ConstraintLayout constraint block that places the element below parentRef, offset by
 * source.inspirationTopMargin converted through pxToDp. It insets start and end 12.dp from the
 * parent, and then applies UiHelpers.bindConstraints to the same scope.
 */
package app.story.feed

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

import app.audiocache.UiHelpers
import app.brinonex.FeedLayoutParam

import androidx.compose.ui.unit.dp

internal class ConstrainSpacedBlock(
    private val parentRef: ConstrainedLayoutReference,
    private val source: FeedLayoutParam
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        UiHelpers.run {
            // The margin is converted by pxToDp, which is reachable only inside UiHelpers.run, and
            // is measured from parentRef's bottom edge, not from the parent's top.
            constrainAs.top.linkTo(parentRef.bottom, source.inspirationTopMargin.pxToDp())
        }
        val parent = constrainAs.parent
        constrainAs.start.linkTo(parent.start, 12.dp)

        constrainAs.end.linkTo(parent.end, 12.dp)
        UiHelpers.run {
            // Runs after all the links are set, so bindConstraints acts on a scope whose top,
            // start and end are already constrained.
            UiHelpers.bindConstraints(Dimension.Companion, constrainAs)
        }
    }
}
