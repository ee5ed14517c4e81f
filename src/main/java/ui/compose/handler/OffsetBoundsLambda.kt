/*
 * Copies heightOffset into the progress of a disabled SliderState and derives its scale, but only
 * while isActive is true.
 */
package ui.compose.handler

import androidx.compose.runtime.MutableState
import app.zendario.SliderState
import kotlin.collections.first

private suspend inline fun offsetBounds(
    boundsHolder: ActionTarget?,
    heightOffset: Float,
    heightScale: Float,
    heightBounds: List<Float>,
    isActive: MutableState<Boolean>,

    ) {
    if (!isActive.value) return
    (boundsHolder as? SliderState)
        ?.takeIf { !it.enabled }
        ?.let { slider ->
            slider.progress.floatValue = heightOffset
            // An offset of 150, a first bound of 100 and a visible value of 200 give a scale of
            // 0.25.
            slider.scale.value =
                (heightOffset - heightBounds.first()) /
                        slider.visible.floatValue
        }
}
