/*
 * Theme-dependent helpers that read the colour set provided by AppTheme.
 */
package theme

import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush

@Composable
fun Modifier.themeToTransTitleBg(): Modifier {
    val colors = LocalAppColors.current

    // The gradient runs top to bottom, from titleGradientStart to titleGradientEnd.
    return this
        .background(
            Brush.verticalGradient(
                listOf(
                    colors.titleGradientStart,
                    colors.titleGradientEnd
                )
            )
        )
}

@ReadOnlyComposable
@Composable
fun <T> themed(
    darkValue: T,
    lightValue: T
): T {
    val colors = LocalAppColors.current
    // Goes by the provided set's isDark flag, so a forced light or dark mode wins over the device
    // setting.
    return if (colors.isDark) darkValue else lightValue
}
