/*
 * Shows an AI chat message as plain text or, while it is typing or loading, through TypingText in
 * the theme's typing colour. A second composable shows only a loading cursor. An overload maps the
 * message list's callback names onto onClick and onTextChange.
 */
package chat.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import mellazo.typing.TypingText
import app.chat.message.AiText
import theme.AppTheme

@Composable
fun AiTextMessageItem(
    message: AiText,
    isTyping: Boolean,
    isLoading: Boolean = false,
    onClick: () -> Unit = {},
    onTextChange: (String) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // This style is repeated in AiTypingLoadingItem, so change both together or the loading cursor
    // and the message text will look different.
    val textStyle = TextStyle(
        color = AppTheme.colors().textColor,
        fontSize = 17.sp,
        fontWeight = FontWeight.W400,
        textAlign = TextAlign.Start,
        lineHeight = 26.sp
    )
    val baseModifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)

    // Either flag sends the message to TypingText. isTyping alone animates the text with no
    // cursor, and isLoading alone shows the text unanimated with a cursor.
    if (isTyping || isLoading) {
        // A tap to finish the animation early calls onClick. When typing completes, onTextChange
        // receives the message id, not the text.
        TypingText(
            modifier = baseModifier,
            text = message.content,
            id = message.messageId,
            showAnimation = isTyping,
            showCursor = isLoading,
            textStyle = textStyle,
            color = AppTheme.colors().typingColor,
            onAnimateNow = onClick,
            onComplete = { onTextChange(message.messageId) }
        )
    } else {
        // With both flags false, neither callback can fire.
        Text(
            text = message.content,
            modifier = baseModifier,
            style = textStyle
        )
    }
}

@Composable
fun AiTypingLoadingItem(modifier: Modifier = Modifier) {
    val textStyle = TextStyle(
        color = AppTheme.colors().textColor,
        fontSize = 17.sp,
        fontWeight = FontWeight.W400,
        textAlign = TextAlign.Start,
        lineHeight = 26.sp
    )
    // Empty text under a fixed id leaves only the cursor to show that a reply is pending.
    TypingText(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp),
        text = "",
        id = "chat_creator_ai_loading",
        showAnimation = false,
        showCursor = true,
        textStyle = textStyle,
        color = AppTheme.colors().typingColor
    )
}

/** [AiTextMessageItem] under the names the chat message list passes its callbacks by. */
@Composable
fun AiTextMessageItem(
    message: AiText,
    isTyping: Boolean,
    onTextFinished: () -> Unit,
    onCompleted: (String) -> Unit,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier
) {
    AiTextMessageItem(
        message = message,
        isTyping = isTyping,
        isLoading = isLoading,
        onClick = onTextFinished,
        onTextChange = onCompleted,
        modifier = modifier
    )
}
