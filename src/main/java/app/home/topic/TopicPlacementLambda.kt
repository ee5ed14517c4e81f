/*
 * When invoked in a placement scope, it has the Measurer place the stored items; the file-level
 * suppressions let it reach internal ConstraintLayout members.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.home.topic

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

class TopicPlacementLambda(
    val layout: Measurer,
    val items: List<Any>,
    val bindings: Map<*, *>
) : Function1<Placeable.PlacementScope, Unit> {
    override operator fun invoke(placeable: Placeable.PlacementScope) {
        // performLayout is a Measurer extension on PlacementScope, which with(layout) brings into
        // scope.
        with(layout) { placeable.performLayout(items as List<androidx.compose.ui.layout.Measurable>) }
    }
}
