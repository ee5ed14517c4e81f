/*
 * Pairs a left offset with a width, both in Dp.
 */
package app.tabs

import androidx.compose.ui.unit.Dp

internal data class IndicatorInfo(
    val left: Dp,
    val width: Dp,
)
