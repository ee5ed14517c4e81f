package app.compose.widget

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import overlay.StandardVerticalOverLay
import theme.AppTheme

/**
 * Title, optional message and the confirm button, with a cancel button below it when [cancelText]
 * is given. The caller closes it from the button callbacks; back and scrim taps do nothing.
 */
@Composable
fun CommonDialog(
    title: String,
    message: AnnotatedString? = null,
    confirmText: String,
    confirmColor: Color = Color.Unspecified,
    cancelText: String? = null,
    cancelColor: Color = Color.Unspecified,
    onConfirm: () -> Unit,
    onCancel: () -> Unit = {},
) {
    StandardVerticalOverLay(
        title = title,
        content = message?.takeIf { it.isNotEmpty() }?.let {
            {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = AppTheme.colors.bodyColor,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center,
                )
            }
        },
        primaryButton = ButtonConfig.defaultCancel().copy(text = confirmText, textColor = confirmColor, onClick = onConfirm),
        secondaryButton = cancelText?.let {
            ButtonConfig.defaultCancel().copy(text = it, textColor = cancelColor, onClick = onCancel)
        },
    )
}
