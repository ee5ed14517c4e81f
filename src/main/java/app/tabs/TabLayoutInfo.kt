/*
 * Holds a left offset and a width, measured in Dp.
 */
package app.tabs

import androidx.compose.ui.unit.Dp

internal data class TabLayoutInfo(
    val left: Dp,
    val width: Dp,
)
