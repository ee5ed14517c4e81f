/*
 * Renders content in a SelectionContainer in both branches. When enabled is false, the container
 * is also wrapped in DisableSelection.
 */
package app.compose.widget

import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun SafeSelectionContainer(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    if (enabled) {
        SelectionContainer(modifier = modifier, content = content)
    } else {
        DisableSelection {
            SelectionContainer(modifier = modifier, content = content)
        }
    }
}
