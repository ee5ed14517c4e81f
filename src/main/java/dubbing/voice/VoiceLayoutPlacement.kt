/*
 * Placement callback that hands layout to Measurer.performLayout. It treats tabs as the Measurable
 * children to place within the given placement scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")
package dubbing.voice

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Measurable
import androidx.constraintlayout.compose.Measurer

class VoiceLayoutPlacement(
    val layout: Measurer,
    val tabs: List<*>,
    val positions: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        with(layout) { scope.performLayout(tabs as List<Measurable>) }
    }
}
