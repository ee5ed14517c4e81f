package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

// Links the child's anchors to the matching parent anchors, the first one with a 16.dp margin.
object ConstrainAsLambda : (ConstrainScope) -> Unit {
    /**
     * Being a single shared object, every child it constrains gets the same three links to its own
     * parent.
     */
    override fun invoke(scope: ConstrainScope) {
        val parent = scope.parent
        cw_2.b(scope.bbjn, parent.bbjn, 16.dp, 0.dp, 4, null)
        cw_2.b(scope.bc, parent.bc, 0.dp, 0.dp, 6, null)
        bsp_2.bbb(scope.bct, parent.bct, 0.dp, 0.dp, 6, null)
        UiHelpers.applyDimension(bq_2.Companion, scope)
    }
}
