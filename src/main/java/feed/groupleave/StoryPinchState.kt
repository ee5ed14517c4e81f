package feed.groupleave

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.TransformOrigin

/**
 * Feed 页手势状态（每个 story 独立一份）
 */
class StoryPinchState {
    val scale = mutableFloatStateOf(1f)
    @JvmField
    val transformOrigin = mutableStateOf(TransformOrigin.Center)
    val offsetX = mutableFloatStateOf(0f)
    val offsetY = mutableFloatStateOf(0f)
    @JvmField
    val baseScale = mutableFloatStateOf(1f)

    /**
     * Restores the untouched view: scale 1, centred origin, no offset, base scale 1.
     */
    fun reset() {
        scale.floatValue = 1f
        transformOrigin.value = TransformOrigin.Center
        offsetX.floatValue = 0f
        offsetY.floatValue = 0f
        baseScale.floatValue = 1f
    }
}

/** The origin at the given fractions of the item, boxed, as [StoryPinchState.transformOrigin] holds it (Java sees TransformOrigin unboxed). */
fun transformOriginOf(pivotFractionX: Float, pivotFractionY: Float): Any = TransformOrigin(pivotFractionX, pivotFractionY)
