package zendario.velronix

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.byg_2
import androidx.constraintlayout.compose.cs_2

class DesignInfoSemanticsLambda(
    private val layoutState: byg_2
): (SemanticsPropertyReceiver) -> Unit {

    /**
     * Registers layoutState as this node's design info provider in its semantics.
     */
    override fun invoke(property: SemanticsPropertyReceiver) {
        cs_2.setDesignInfoProvider(property, layoutState)
    }
}
