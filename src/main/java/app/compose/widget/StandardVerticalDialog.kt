package app.compose.widget

import androidx.compose.runtime.Composable
import overlay.StandardVerticalOverLay

/**
 * [StandardVerticalOverLay] under the names the queue dialog gives it: [titleText] the title,
 * [contentText] the content below it, [buttonPrimary] the one button, [onDismissRequest] the
 * dismiss action.
 */
@Composable
fun StandardVerticalDialog(
    titleText: String,
    contentText: (@Composable () -> Unit)? = null,
    buttonPrimary: ButtonConfig,
    onDismissRequest: () -> Unit = {},
) {
    StandardVerticalOverLay(
        title = titleText,
        content = contentText,
        primaryButton = buttonPrimary,
        onDismissAction = onDismissRequest,
    )
}
