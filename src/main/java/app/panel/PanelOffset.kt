package app.panel

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

/** The panel's vertical offset: down by the state's distance. */
object PanelOffset {
    @JvmStatic
    fun compute(state: State<Dp>, density: Density): Any = IntOffset(0, with(density) { state.value.roundToPx() })
}
