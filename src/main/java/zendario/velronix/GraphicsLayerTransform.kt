/*
 * Graphics-layer block that sets the vertical translation, alpha and scale from its three
 * constructor values. One scale is applied to both axes, so the content keeps its aspect ratio.
 */
package zendario.velronix

import androidx.compose.ui.graphics.GraphicsLayerScope

class GraphicsLayerTransform(
  val offsetY: Float,
  val alphaValue: Float,
  val scaleValue: Float,
) : (GraphicsLayerScope) -> Unit {
  override fun invoke(layerScope: GraphicsLayerScope) {
    val graphicsLayerScope = layerScope
    graphicsLayerScope.translationY = this.offsetY
    graphicsLayerScope.alpha = this.alphaValue
    val scaleValue = this.scaleValue
    graphicsLayerScope.scaleX = scaleValue
    graphicsLayerScope.scaleY = scaleValue
  }
}
