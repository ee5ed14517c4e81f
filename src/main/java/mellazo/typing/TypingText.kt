package mellazo.typing

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import kotlinx.coroutines.delay
import theme.AppTheme

private const val TYPING_INTERVAL_MS = 30L
private const val CURSOR_ID = "typing_cursor"

/** How many characters of each message id have been typed out, so a row composed again resumes. */
private val typedLengths = HashMap<String, Int>()

/**
 * Types [text] out one character at a time while [showAnimation] is set, calling [onAnimateNow]
 * after each character and [onComplete] once the whole text is shown. Text that grows while
 * streaming keeps typing from where it was. Without animation the whole text shows at once. A
 * breathing cursor follows the text while typing or when [showCursor] is set; empty text with the
 * cursor is the loading state.
 */
@Composable
fun TypingText(
    modifier: Modifier = Modifier,
    text: String,
    id: String,
    showAnimation: Boolean,
    showCursor: Boolean = false,
    textStyle: TextStyle,
    bgColor: Color = Color.Unspecified,
    color: Color = AppTheme.colors.typingColor,
    onAnimateNow: () -> Unit = {},
    onComplete: () -> Unit = {},
) {
    var shown by remember(id) {
        mutableIntStateOf(if (showAnimation) (typedLengths[id] ?: 0).coerceAtMost(text.length) else text.length)
    }
    LaunchedEffect(id, text, showAnimation) {
        if (!showAnimation) {
            shown = text.length
            typedLengths[id] = shown
            return@LaunchedEffect
        }
        if (shown > text.length) shown = text.length
        while (shown < text.length) {
            delay(TYPING_INTERVAL_MS)
            shown++
            typedLengths[id] = shown
            onAnimateNow()
        }
        onComplete()
    }
    val cursorOn = showCursor || (showAnimation && shown < text.length)
    val annotated = buildAnnotatedString {
        append(text.take(shown))
        if (cursorOn) appendInlineContent(CURSOR_ID, "|")
    }
    val inlineContent = mapOf(
        CURSOR_ID to InlineTextContent(Placeholder(0.5.em, 1.em, PlaceholderVerticalAlign.TextCenter), TypingTextSingleton.typingTextLambda)
    )
    Text(
        text = annotated,
        modifier = if (bgColor != Color.Unspecified) modifier.background(bgColor) else modifier,
        style = textStyle,
        inlineContent = inlineContent,
    )
}

/** A thin bar that fades in and out, marking where text is being typed. */
@Composable
fun BreathingCursor(modifier: Modifier = Modifier, color: Color = AppTheme.colors.typingColor) {
    val transition = rememberInfiniteTransition(label = "breathing_cursor")
    val alpha by transition.animateFloat(
        initialValue = 1f,
        targetValue = 0.2f,
        animationSpec = infiniteRepeatable(tween(600), RepeatMode.Reverse),
        label = "breathing_cursor_alpha"
    )
    Box(
        modifier = modifier
            .size(2.dp, 18.dp)
            .graphicsLayer { this.alpha = alpha }
            .background(color, RoundedCornerShape(1.dp))
    )
}

/** The typing text was measured: [state] keeps its height. */
@JvmExposeBoxed
fun onTypingSizeChanged(state: androidx.compose.runtime.MutableIntState, size: androidx.compose.ui.unit.IntSize): Any {
    state.intValue = size.height
    return Unit
}

/** The typing text's layout was measured: [state] keeps it. */
fun onTextLayoutChanged(state: androidx.compose.runtime.MutableState<androidx.compose.ui.text.TextLayoutResult?>, value: androidx.compose.ui.text.TextLayoutResult?): Any {
    state.value = value
    return Unit
}
