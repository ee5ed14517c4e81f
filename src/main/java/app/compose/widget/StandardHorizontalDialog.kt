package app.compose.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.audiocache.UiHelpers.backgroundRounded
import app.ui.debounceClick
import overlay.BaseOverlay
import shadow.commonShadow
import theme.AppTheme
import widget.DialogButton

/**
 * Two-button dialog over BaseOverlay: [title], then [text] or [content], then [cancelButton] on
 * the left and [confirmButton] on the right, each running its own onClick. Back and taps on the
 * scrim run [onDismiss]; with a null [onDismiss] only the buttons close the dialog.
 */
@Composable
fun StandardHorizontalDialog(
    title: String? = null,
    text: String? = null,
    cancelButton: ButtonConfig,
    confirmButton: ButtonConfig,
    onDismiss: (() -> Unit)? = null,
    content: (@Composable () -> Unit)? = null,
) {
    BaseOverlay(
        visible = onDismiss != null,
        dismissOnClick = onDismiss != null,
        onDismissAction = { onDismiss?.invoke() },
    ) {
        // The card consumes its own taps so they do not reach the scrim.
        Column(
            modifier = backgroundRounded(36f, Modifier.width(280.dp).commonShadow(36.dp), AppTheme.colors.surface)
                .debounceClick {},
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 24.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                title?.let {
                    Text(text = it, color = AppTheme.colors.titleColor, fontSize = 17.sp, fontWeight = FontWeight.W600)
                }
                text?.let {
                    Text(text = it, color = AppTheme.colors.bodyColor, fontSize = 15.sp, fontWeight = FontWeight.W400)
                }
                content?.invoke()
            }
            Row(
                modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 16.dp).fillMaxWidth().height(48.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                DialogButton(Modifier.fillMaxHeight().weight(1f), cancelButton, RoundedCornerShape(26.dp))
                DialogButton(Modifier.fillMaxHeight().weight(1f), confirmButton, RoundedCornerShape(26.dp))
            }
        }
    }
}

/** The same dialog with [buttonConfig1] as the confirming button and [buttonConfig2] as the cancelling one. */
@Composable
fun StandardHorizontalDialog(
    title: String? = null,
    buttonConfig1: ButtonConfig,
    buttonConfig2: ButtonConfig,
    onDismiss: (() -> Unit)? = null,
) {
    StandardHorizontalDialog(title = title, cancelButton = buttonConfig2, confirmButton = buttonConfig1, onDismiss = onDismiss)
}

/** The same dialog with [confirmConfig] as the confirming button and [cancelConfig] as the cancelling one. */
@Composable
fun StandardHorizontalDialog(
    title: String? = null,
    text: String? = null,
    confirmConfig: ButtonConfig,
    cancelConfig: ButtonConfig,
    onDismiss: (() -> Unit)? = null,
) {
    StandardHorizontalDialog(title = title, text = text, cancelButton = cancelConfig, confirmButton = confirmConfig, onDismiss = onDismiss)
}
