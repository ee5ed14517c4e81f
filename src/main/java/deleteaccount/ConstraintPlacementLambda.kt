/*
 * Wraps a constraint-layout Measurer as a placement lambda: invoking it with a PlacementScope
 * makes the measurer place the stored elements, and the file-level suppression lets it reach
 * Measurer's non-public performLayout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package deleteaccount

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer

/**
 * Places the measured elements during the layout's placement pass.
 */
class ConstraintPlacementLambda(
    private val layout: Measurer,
    private val elements: List<*>,
    private val bindings: Map<*, *>,
) : (Placeable.PlacementScope) -> Unit {
    /**
     * The cast is unchecked, so a non-Measurable element only fails with a ClassCastException once
     * performLayout reads it.
     */
    override fun invoke(scope: Placeable.PlacementScope) = with(layout) { scope.performLayout(elements as List<Measurable>) }
}
