package app.animation

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

/** A vertical slide: the content moves down by the state's distance. */
object SlideOffset {
    @JvmStatic
    fun compute(state: State<Dp>, density: Density): Any = IntOffset(0, with(density) { state.value.roundToPx() })
}
