package app.effects

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/** A fading layer: its alpha follows the state. */
object FadeLayer {
    @JvmStatic
    fun applyLayer(state: State<Float>, scope: GraphicsLayerScope): Any {
        scope.alpha = state.value
        return Unit
    }
}
