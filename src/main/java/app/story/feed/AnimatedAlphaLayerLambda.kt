/*
 * A graphics-layer block that sets the layer alpha by calling
 * MakeSameAlpha.resolveMakeSameProgressAlpha with enabled, the current GuideMode and the
 * animation's current value.
 */
package app.story.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import feed.groupleave.GuideMode
import feed.groupleave.MakeSameAlpha

// 按做同款进度计算图层透明度
class AnimatedAlphaLayerLambda(
    private val enabled: Boolean,
    private val alphaAnim: Animatable<Float, *>,
    private val baseAlpha: Float,
    private val pageState: MutableState<GuideMode>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Both state values are read each time the block runs, so the alpha follows the animation;
        // 0.1f and baseAlpha are passed through unchanged.
        layer.alpha = MakeSameAlpha.resolveMakeSameProgressAlpha(
            enabled, pageState.value,
            alphaAnim.value, 0.1f, baseAlpha
        )
    }
}
