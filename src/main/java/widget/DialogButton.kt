package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.unit.dp
import app.compose.widget.ButtonConfig
import app.ui.debugTestTag
import theme.AppTheme

/**
 * A dialog button drawn from its [ButtonConfig]: background, border and text colors, the pressed
 * color while held and the disabled colors while not enabled.
 */
@Composable
fun DialogButton(
    modifier: Modifier = Modifier,
    config: ButtonConfig,
    containerShape: Shape = RoundedCornerShape(26.dp),
) {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val background = when {
        !config.enabled -> config.disabledColor.takeOrElse { AppTheme.colors.disabled }
        pressed -> config.pressedColor.takeOrElse { config.backgroundColor }
        else -> config.backgroundColor
    }.takeOrElse { AppTheme.colors.primary }
    val textColor = if (config.enabled) config.textColor else config.disabledTextColor
    Box(
        modifier = modifier
            .clip(containerShape)
            .background(background, containerShape)
            .border(1.dp, config.borderColor.takeOrElse { Color.Transparent }, containerShape)
            .then(config.testTag?.let { Modifier.debugTestTag(it) } ?: Modifier)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = config.enabled,
                onClick = config.onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = config.text,
            color = textColor.takeOrElse { AppTheme.colors.textPrimary },
            fontSize = config.fontSize,
            fontWeight = config.fontWeight,
        )
    }
}
