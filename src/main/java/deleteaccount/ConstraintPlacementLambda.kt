package deleteaccount

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

/**
 * Places the measured elements during the layout's placement pass.
 */
class ConstraintPlacementLambda(
    private val layout: byg_2,
    private val elements: List<*>,
    private val bindings: Map<*, *>,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * Hands the placement scope, with the elements and bindings fixed at construction, to layout.
     */
    override fun invoke(scope: Placeable.PlacementScope) = layout.bct(scope, elements, bindings)
}
