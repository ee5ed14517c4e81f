/*
 * Attaches the Measurer as the design-info provider in a semantics block, so the constraint
 * layout's layout data can be read from the semantics tree.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package zendario.velronix

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.constraintlayout.compose.Measurer
import androidx.constraintlayout.compose.designInfoProvider

class DesignInfoSemanticsLambda(
    private val layoutState: Measurer
): (SemanticsPropertyReceiver) -> Unit {

    override fun invoke(property: SemanticsPropertyReceiver) {
        // This sets a single semantics property and does nothing else.
        property.designInfoProvider = layoutState
    }
}
