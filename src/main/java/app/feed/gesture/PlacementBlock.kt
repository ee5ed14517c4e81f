/*
 * Returns a placement callback that runs the constraint-layout Measurer's performLayout on the
 * given items. The file-level suppressions permit calling members not normally visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.feed.gesture

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

fun PlacementBlock(
    layoutHelper: Measurer,
    items: List<Measurable>,
    ctx: Map<Measurable, Placeable>
): (Placeable.PlacementScope) -> Unit = { scope: Placeable.PlacementScope ->
    with(layoutHelper) { scope.performLayout(items) }
}
