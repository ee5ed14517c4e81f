package app.profile.nick

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

/**
 * 约束布局的放置块：把子项的定位交给 [layoutHelper]。
 */
internal class NickEditPlacementBlock(
    private val layoutHelper: byg_2,
    private val placeables: List<Any?>,
    private val placementOffsets: Map<Any?, Any?>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Placement is fully delegated, and placeables and placementOffsets are passed through as
        // given.
        layoutHelper.bct(scope, placeables, placementOffsets)
    }
}
