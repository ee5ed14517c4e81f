/*
 * Draws a full-width, fixed-height rounded button whose colours and clickability follow the
 * primary flag. The first function picks the background and label colours, then fills a centred
 * box with either the caller's content lambda, which is handed the label, or a default semibold
 * label. The two overloads below map enabled and text onto isPrimary and buttonText. The second
 * also passes a content lambda that draws an icon followed by a label in its own colour.
 */
package app.compose.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.audiocache.backgroundRounded
import app.ui.debounceClick
import dimens.AddStoryDimens
import theme.AppTheme

/**
 * The click modifier gets enabled = isPrimary || forceEnabled. For example, isPrimary = false with
 * forceEnabled = true keeps the secondary colours but still lets clicks reach onClick.
 */
@Composable
fun BottomButton(
    modifier: Modifier = Modifier,
    isPrimary: Boolean = true,
    forceEnabled: Boolean = false,
    buttonText: String,
    textSize: TextUnit = 18.sp,
    containerColor: Color = AppTheme.colors.primaryContainer,
    onClick: () -> Unit,
    content: (@Composable BoxScope.(String) -> Unit)? = null,
) {
    // containerColor is used only in the primary style; otherwise the secondary container colour
    // replaces it.
    val background = when {
        isPrimary -> containerColor
        else -> AppTheme.colors.secondaryContainer
    }
    // This colour is used only by the default label, so a custom content lambda has to choose its
    // own colours.
    val text = when {
        isPrimary -> AppTheme.colors.onPrimary
        else -> AppTheme.colors.onSecondary
    }
    // When content is non-null, its invocation returns Unit rather than null, so the elvis branch
    // never runs and the default Text is not drawn.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(AddStoryDimens.buttonHeight)
            .backgroundRounded(28, background)
            .debounceClick(enabled = isPrimary || forceEnabled, onClick = onClick),
        contentAlignment = Alignment.Center,
        content = {
            content
                ?.invoke(this, buttonText)
                ?: Text(
                    text = buttonText,
                    fontSize = textSize,
                    color = text,
                    fontWeight = FontWeight.W600,
                )
        },
    )
}

/** [BottomButton] under the argument names its screens pass: [enabled] is the primary style, [text] the label. */
@Composable
fun BottomButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: String,
    onClick: () -> Unit,
) = BottomButton(modifier = modifier, isPrimary = enabled, buttonText = text, onClick = onClick)

/**
 * [BottomButton] under the argument names its screens pass, with the label in [textColor] (size
 * and weight as the default label) and [icon] drawn in the button before the label.
 */
@Composable
fun BottomButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    text: String,
    textColor: Color,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) = BottomButton(
    modifier = modifier,
    isPrimary = enabled,
    buttonText = text,
    onClick = onClick,
    content = {
        icon()
        Text(text = it, fontSize = 18.sp, color = textColor, fontWeight = FontWeight.W600)
    },
)
