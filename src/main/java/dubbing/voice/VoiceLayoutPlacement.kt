package dubbing.voice

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.byg_2

class VoiceLayoutPlacement(
    val layout: byg_2,
    val tabs: List<*>,
    val positions: Map<*, *>
) : (Placeable.PlacementScope) -> Unit {

    /**
     * Placement is handed to layout, which gets the tab list and position map as given.
     */
    override fun invoke(scope: Placeable.PlacementScope) {
        layout.bct(scope, tabs, positions)
    }
}
