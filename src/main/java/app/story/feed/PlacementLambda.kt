package app.story.feed

import androidx.compose.ui.layout.Placeable

/**
 * Lambda implementation for constraintlayout placement.
 */
internal class PlacementLambda(
    private val layoutScope: androidx.constraintlayout.compose.byg_2,
    private val references: List<*>,
    private val idMap: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Passes the placement scope with references and idMap to layoutScope.bct unchanged on every
     * call.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        layoutScope.bct(scope, references, idMap)
    }
}
