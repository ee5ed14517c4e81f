package overlay

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.widget.ButtonConfig
import theme.AppTheme
import widget.DialogButton

/**
 * A centred card over BaseOverlay: title, content, then the buttons stacked, primary on top.
 * With cancelable false, neither the back key nor a tap on the scrim closes it.
 */
@Composable
fun StandardVerticalOverLay(
    modifier: Modifier = Modifier,
    titleColor: Color = AppTheme.colors.textPrimary,
    title: String,
    backgroundColor: Color = AppTheme.colors.surface,
    content: (@Composable () -> Unit)? = null,
    primaryButton: ButtonConfig,
    secondaryButton: ButtonConfig? = null,
    onDismissAction: () -> Unit = {},
    cancelable: Boolean = false,
) {
    BaseOverlay(
        dismissOnClick = cancelable,
        isDismissBlocked = { !cancelable },
        onDismissAction = onDismissAction,
    ) {
        Column(
            modifier = modifier
                .align(Alignment.Center)
                .width(300.dp)
                .background(backgroundColor, RoundedCornerShape(24.dp))
                .padding(horizontal = 20.dp, vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                color = titleColor,
                fontSize = 17.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center,
            )
            content?.invoke()
            DialogButton(Modifier.fillMaxWidth().height(48.dp), primaryButton)
            secondaryButton?.let { DialogButton(Modifier.fillMaxWidth().height(48.dp), it) }
        }
    }
}

/**
 * [StandardVerticalOverLay] under the argument names the privacy overlay gives it: [bgColor] the
 * card's background, [titleText] its title, [contentComposable] its content, [confirmButton] and
 * [cancelButton] the primary and secondary buttons, [onDismissClick] the dismiss action.
 */
@Composable
fun StandardVerticalOverLay(
    bgColor: Color = AppTheme.colors.surface,
    titleText: String,
    titleColor: Color = AppTheme.colors.textPrimary,
    contentComposable: (@Composable () -> Unit)? = null,
    confirmButton: ButtonConfig,
    cancelButton: ButtonConfig? = null,
    onDismissClick: () -> Unit = {},
    cancelable: Boolean = false,
    modifier: Modifier = Modifier,
) {
    StandardVerticalOverLay(
        modifier = modifier,
        titleColor = titleColor,
        title = titleText,
        backgroundColor = bgColor,
        content = contentComposable,
        primaryButton = confirmButton,
        secondaryButton = cancelButton,
        onDismissAction = onDismissClick,
        cancelable = cancelable,
    )
}

/**
 * [StandardVerticalOverLay] under the argument names the style agreement dialog gives it:
 * [headline] the title, [descriptionContent] the content, [confirmButton] the primary button,
 * [onDismissRequest] the dismiss action.
 */
@Composable
fun StandardVerticalOverLay(
    headline: String,
    headlineColor: Color = AppTheme.colors.textPrimary,
    descriptionContent: (@Composable () -> Unit)? = null,
    confirmButton: ButtonConfig,
    onDismissRequest: () -> Unit = {},
) {
    StandardVerticalOverLay(
        titleColor = headlineColor,
        title = headline,
        content = descriptionContent,
        primaryButton = confirmButton,
        onDismissAction = onDismissRequest,
    )
}
