@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.dubbing.tabs

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class PlacementScopeAction(
    val owner: Measurer,
    val items: List<Placeable>,
    val extras: Map<Int, Placeable>,
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Runs with owner as receiver so that performLayout, an extension of owner, can be called on
     * this scope.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(owner) {
            scope.performLayout(items as List<androidx.compose.ui.layout.Measurable>)
        }
    }
}
