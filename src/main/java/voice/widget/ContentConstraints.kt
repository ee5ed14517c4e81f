package voice.widget

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.bd_2
import androidx.constraintlayout.compose.bq_2
import androidx.constraintlayout.compose.bsp_2
import androidx.constraintlayout.compose.cw_2
import app.audiocache.UiHelpers

object ContentConstraints : (bd_2) -> Unit {

    override fun invoke(scope: bd_2) {
        val anchorRef = scope.bbhc

        // Horizontal edges follow the parent
        cw_2.b(scope.bbjn, anchorRef.bbjn, 16.dp)
        cw_2.b(scope.bc, anchorRef.bc)

        bsp_2.bbb(scope.bct, anchorRef.bct)

        // Runs after the explicit links above, on the same scope.
        UiHelpers.bindConstraints(bq_2.Companion, scope)
    }
}
