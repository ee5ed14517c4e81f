package app.theme

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.IndexedCoroutineTask
import app.theme2.ScreenThemeConfig
import theme.AppTheme

/**
 * AppThemeScreen is a root screen that sets up themes for the [content] it's given.
 *
 * To provide custom screen configuration, use the [themeConfig] parameter.
 */
@Composable
fun AppThemeScreen(
    modifier: Modifier = Modifier,
    themeConfig: ScreenThemeConfig = defaultThemeConfig(),
    /** [themeConfig] under the name the launch screen passes it by. */
    darkThemeConfig: ScreenThemeConfig = themeConfig,
    content: @Composable (AppThemeScope) -> Unit
): Unit = BaseScreen {
    // This is the scope remembered by BaseScreen, so the content gets the same instance on every
    // recomposition.
    screenContent(darkThemeConfig, modifier, content, this)
}

/** [AppThemeScreen] under the names the main tabs, the avatar crop and the single feed pass their modifier and theme by. */
@Composable
fun AppThemeScreen(
    bgColor: Modifier = Modifier,
    config: ScreenThemeConfig,
    content: @Composable (AppThemeScope) -> Unit
): Unit = AppThemeScreen(modifier = bgColor, themeConfig = config, content = content)

@Composable
private fun screenContent(themeConfig: ScreenThemeConfig, modifier: Modifier, content: @Composable (AppThemeScope) -> Unit, SYNC: AppThemeScope) {
    val context = LocalContext.current
    val useLightSystemBar = themeConfig.useLightSystemBar
    // Rebuilt only when the context or themeConfig changes.
    val floatingSystemBarEffectHandler = remember(context, themeConfig) {
        IndexedCoroutineTask(9, context, themeConfig)
    }
    // Runs again whenever the light system bar setting changes.
    LaunchedEffect(useLightSystemBar, floatingSystemBarEffectHandler) { floatingSystemBarEffectHandler.run(this) }

    // Fills the whole screen and paints themeConfig.backgroundColor behind the content.
    Surface(
        modifier.fillMaxSize(),
        color = themeConfig.backgroundColor,
    ) { surfaceContent(content, SYNC) }
}

@Composable
private fun surfaceContent(
    content: @Composable AppThemeScope.() -> Unit,
    SYNC: AppThemeScope
) {
    SYNC.content()
}

@Composable
fun autoThemeConfig(background: Color): ScreenThemeConfig {
    return ScreenThemeConfig(
        backgroundColor = background,
        useLightSystemBar = !AppTheme.colors.isDark,
    )
}

@Composable
fun darkThemeConfig(lightOnBackgroundColor: Color = AppTheme.colors.darkBackground): ScreenThemeConfig {
    return ScreenThemeConfig(
        backgroundColor = lightOnBackgroundColor,
        useLightSystemBar = true
    )
}

@Composable
fun defaultThemeConfig(): ScreenThemeConfig {
    // Follow the theme.
    return ScreenThemeConfig(
        backgroundColor = AppTheme.colors.background,
        useLightSystemBar = !AppTheme.colors.isDark
    )
}
