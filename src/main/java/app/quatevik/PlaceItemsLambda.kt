@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.quatevik

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer

class PlaceItemsLambda(
    val placer: Measurer,
    val items: List<*>,
    val positions: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {
    override operator fun invoke(scope: Placeable.PlacementScope) {
        // Calls placer's performLayout extension with scope as receiver, passing items through.
        // The positions map is not passed.
        with(placer) { scope.performLayout(items as List<Measurable>) }
    }
}
