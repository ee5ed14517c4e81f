/*
 * Pins a layout child's start 16.dp in from its parent's start and its end and bottom flush to the
 * parent's, then passes the scope to UiHelpers.bindConstraints.
 */
package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

object ContentConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        val anchorRef = scope.parent

        // Horizontal edges follow the parent
        scope.start.linkTo(anchorRef.start, 16.dp)
        scope.end.linkTo(anchorRef.end)

        scope.bottom.linkTo(anchorRef.bottom)

        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
