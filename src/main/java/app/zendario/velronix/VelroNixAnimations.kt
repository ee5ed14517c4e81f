package app.zendario.velronix

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

/** The animated layer: its alpha follows the state. */
object VelroNixAnimations {
    @JvmStatic
    fun applyGraphicsLayer(state: State<Float>, scope: GraphicsLayerScope): Any {
        scope.alpha = state.value
        return Unit
    }
}
