package app.tabs2

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** Tint of an enabled share icon; null keeps the icon's own colours. */
val TabItem.backgroundColor: Color?
    @Composable get() = null

/** Tint of a disabled share icon. */
val TabItem.contentColor: Color?
    @Composable get() = AppTheme.colors.textDisabled
