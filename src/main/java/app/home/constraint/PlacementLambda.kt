/*
 * Placement callback that runs the Measurer's layout pass for the stored measurables inside the
 * placement scope it is invoked with.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.home.constraint

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class PlacementLambda(
    val measurer: Measurer,
    val measurables: List<Measurable>,
    val placeables: Map<Measurable, Placeable?>,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        // with(measurer) brings the Measurer's member extension performLayout into scope so it can
        // be called on the placement scope.
        with(this.measurer) { placementScope.performLayout(this@PlacementLambda.measurables) }
    }
}
