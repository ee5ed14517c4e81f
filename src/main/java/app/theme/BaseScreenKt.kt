package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * BaseScreen remembers a single [AppThemeScope] and passes it to [content].
 */
@Composable
fun BaseScreen(
    content: @Composable AppThemeScope.() -> Unit,
): Unit {
    // remember keeps one scope instance across recompositions.
    val SYNC = remember { AppThemeScope() }
    content(SYNC)
}
