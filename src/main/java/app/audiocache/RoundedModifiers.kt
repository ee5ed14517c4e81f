package app.audiocache

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/*
 * Extension forms of UiHelpers.clipRounded and UiHelpers.backgroundRounded; a plain number is a
 * radius in dp.
 */

fun Modifier.clipRounded(radius: Number): Modifier = UiHelpers.clipRounded(this, radius)

fun Modifier.clipRounded(radius: Dp): Modifier = UiHelpers.clipRounded(this, radius.value)

/** Without a radius the background has square corners. */
fun Modifier.backgroundRounded(radius: Number = 0, color: Color): Modifier =
    UiHelpers.backgroundRounded(radius, this, color)

fun Modifier.backgroundRounded(radius: Dp, color: Color): Modifier =
    UiHelpers.backgroundRounded(radius.value, this, color)

fun Modifier.backgroundRounded(radius: Float, backgroundColor: Color): Modifier =
    UiHelpers.backgroundRounded(radius, this, backgroundColor)
