package app.zendario

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState

/**
 * The slider of the page cards: [values] are its stops from the first, [step] the length one unit
 * of scale stands for.
 */
class SliderConfig(val values: List<Float>, val step: Float)

/** The slider over the visible card height: it starts at 0 and one unit is that height. */
fun sliderConfig(visible: MutableFloatState): SliderConfig = SliderConfig(listOf(0f), visible.floatValue)

fun setProgress(progress: MutableFloatState, value: Float) {
    progress.floatValue = value
}

fun setScale(scale: MutableState<Any?>, value: Float) {
    scale.value = value
}
