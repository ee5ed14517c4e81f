package app.feed.gesture

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

/**
 * Nothing is placed until the returned lambda runs with a scope.
 */
fun PlacementBlock(
    layoutHelper: byg_2,
    items: List<Measurable>,
    ctx: Map<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit = { scope: Placeable.PlacementScope ->
    layoutHelper.bct(scope, items, ctx)
}
