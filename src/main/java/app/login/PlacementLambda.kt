package app.login

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

/**
 * Placement callback that passes the scope, measurables and placeables to helper.bct unchanged.
 */
class PlacementLambda(
    private val helper: byg_2,
    private val occupiedCenters: List<Measurable>,
    private val currentOffsets: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        helper.bct(scope, occupiedCenters, currentOffsets)
    }
}
