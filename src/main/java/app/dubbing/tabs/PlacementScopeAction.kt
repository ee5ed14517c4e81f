package app.dubbing.tabs

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

class PlacementScopeAction(
    val owner: byg_2,
    val items: List<Placeable>,
    val extras: Map<Int, Placeable>,
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Runs with owner as receiver so that bct, an extension of owner, can be called on this scope.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(owner) {
            scope.bct(items, extras)
        }
    }
}
