@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.login

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

/**
 * Placement callback that passes the scope and measurables to helper.performLayout unchanged.
 * The placeables map is not passed.
 */
class PlacementLambda(
    private val helper: Measurer,
    private val occupiedCenters: List<Measurable>,
    private val currentOffsets: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(helper) { scope.performLayout(occupiedCenters) }
    }
}
