package app.quatevik

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

class PlaceItemsLambda(
    val placer: byg_2,
    val items: List<*>,
    val positions: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {
    override operator fun invoke(scope: Placeable.PlacementScope) {
        // Calls placer's bct extension with scope as receiver, passing items and positions
        // through.
        with(placer) { scope.bct(items, positions) }
    }
}
