/*
 * Wraps tab content in a dark-themed AppThemeScreen on the theme background. Unless
 * noBottomPadding is set, it also pads for the navigation bar plus 49 dp at the bottom.
 * FinishBackHandler is installed after the content.
 */
package app.common.adapters

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.FinishBackHandler
import theme.AppTheme
import app.theme.AppThemeScreen
import app.theme.darkThemeConfig

@Composable
fun MainTabScreen(
    noBottomPadding: Boolean = false,
    content: @Composable () -> Unit
) {
    AppThemeScreen(
        bgColor = Modifier.background(color = AppTheme.colors.background) then if (!noBottomPadding) Modifier
            .navigationBarsPadding()
            .padding(bottom = 49.dp) else Modifier,
        config = darkThemeConfig(),
        content = { content() }
    )
    FinishBackHandler()
}
