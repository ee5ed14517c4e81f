package app.userprofile.widget

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

class PlacementLambda(
    private val delegate: byg_2,
    private val items: List<Measurable>,
    private val itemMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    /**
     * Hands the scope, items and itemMap to the delegate unchanged.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        delegate.bct(scope, items, itemMap)
    }
}
