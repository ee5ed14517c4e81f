/*
 * Places the children of a constraint layout by running the Measurer's performLayout inside the
 * given placement scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package zendario.velronix

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class ConstraintPlacementLambda(
    private val layoutPolicy: Measurer,
    private val placeablesList: List<Measurable>,
    private val constraintsResolver: Map<Any, Measurable?>
): (Placeable.PlacementScope) -> Unit {

    /**
     * The receiver is switched so that performLayout runs as an extension on the placement scope.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(layoutPolicy) { scope.performLayout(placeablesList) }
    }
}
