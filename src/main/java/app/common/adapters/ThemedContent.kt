@file:JvmName("ThemedContentKt")

package app.common.adapters

import androidx.compose.runtime.Composable
import app.theme.AppThemeScope

/** The content of an [app.theme.AppThemeScreen]: [content] drawn in the screen's theme [scope]. */
@Composable
fun themedContent(content: @Composable () -> Unit, scope: AppThemeScope): Any {
    content()
    return Unit
}
