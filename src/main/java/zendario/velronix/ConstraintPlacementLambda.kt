package zendario.velronix

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

class ConstraintPlacementLambda(
    private val layoutPolicy: byg_2,
    private val placeablesList: List<Measurable>,
    private val constraintsResolver: Map<Any, Measurable?>
): (Placeable.PlacementScope) -> Unit {

    /**
     * Delegates placement to layoutPolicy with the measurables and their mapping, both supplied at
     * construction.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        layoutPolicy.bct(scope, placeablesList, constraintsResolver)
    }
}
