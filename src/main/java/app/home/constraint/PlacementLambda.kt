package app.home.constraint

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

class PlacementLambda(
    val measurer: byg_2,
    val measurables: List<Measurable>,
    val placeables: Map<Measurable, Placeable?>,
) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * Placement goes to the measurer; a measurable may map to a null placeable.
     */
    override fun invoke(placementScope: Placeable.PlacementScope) {
        this.measurer.bct(placementScope, this.measurables, this.placeables)
    }
}
