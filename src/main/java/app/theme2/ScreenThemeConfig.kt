/*
 * Holds a screen's background color together with a light system-bar flag.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

data class ScreenThemeConfig(
    val backgroundColor: Color,
    val useLightSystemBar: Boolean,
)
