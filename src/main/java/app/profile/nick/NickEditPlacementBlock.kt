/*
 * Placement step for a constraint layout: it runs the Measurer's performLayout on the children
 * inside the given PlacementScope. The file-level Suppress lets it call Measurer members that are
 * not otherwise visible.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.profile.nick

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer

/**
 * 约束布局的放置块：把子项的定位交给 [layoutHelper]。
 */
internal class NickEditPlacementBlock(
    private val layoutHelper: Measurer,
    private val placeables: List<Any?>,
    private val placementOffsets: Map<Any?, Any?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(layoutHelper) { scope.performLayout(placeables as List<Measurable>) }
    }
}
