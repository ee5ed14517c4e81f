@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package app.story.feed

import androidx.compose.ui.layout.Placeable

/**
 * Lambda implementation for constraintlayout placement.
 */
internal class PlacementLambda(
    private val layoutScope: androidx.constraintlayout.compose.Measurer,
    private val references: List<*>,
    private val idMap: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Passes the placement scope with references to layoutScope's performLayout unchanged on every
     * call. idMap is not passed.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        with(layoutScope) { scope.performLayout(references as List<androidx.compose.ui.layout.Measurable>) }
    }
}
