package util.bytes

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.lerp

/** The size between [start] (fraction 0) and [end] (fraction 1) of an animation. */
fun animValueDp(fraction: Float, start: Dp, end: Dp): Dp = lerp(start, end, fraction)

/** The same, read from the animation's fraction. */
@JvmName("animValueDpOf")
fun Float.animValueDp(start: Dp, end: Dp): Dp = animValueDp(this, start, end)
