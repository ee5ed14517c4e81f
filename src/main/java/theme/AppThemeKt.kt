/*
 * Chooses the light or dark colour set from the configured theme mode and provides it to the
 * content through LocalAppColors, which the helpers and icon widgets read.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.staticCompositionLocalOf
import colorutil.darkAppColors
import colorutil.lightAppColors

/**
 * Outside AppTheme this falls back to the light set; as a static local, swapping the provided set
 * recomposes the whole content.
 */
val LocalAppColors = staticCompositionLocalOf { lightAppColors }

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    val themeMode = ConfigFlowProvider.themeMode.collectAsState().value

    val isDark = when (themeMode) {
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
        // Only this mode depends on the device setting.
        ThemeMode.FOLLOW_SYSTEM -> isSystemInDarkTheme()
    }

    val colors = if (isDark) {
        darkAppColors
    } else {
        lightAppColors
    }

    CompositionLocalProvider(LocalAppColors provides colors) {
        content()
    }
}
