package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension
import app.audiocache.UiHelpers

// Links the child's anchors to the matching parent anchors, the first one with a 16.dp margin.
object ConstrainAsLambda : (ConstrainScope) -> Unit {
    /**
     * Being a single shared object, every child it constrains gets the same three links to its own
     * parent.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        scope.start.linkTo(parent.start, 16.dp)
        scope.end.linkTo(parent.end)
        scope.bottom.linkTo(parent.bottom)
        UiHelpers.bindConstraints(Dimension.Companion, scope)
    }
}
