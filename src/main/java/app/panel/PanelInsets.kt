package app.panel

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

/** The panel's inset: it sits the state's distance down. */
object PanelInsets {
    @JvmStatic
    fun compute(state: State<Dp>, density: Density): Any = IntOffset(0, with(density) { state.value.roundToPx() })
}
