/*
 * Renders one chat text message as a row whose layout depends on message.direction: 1 is drawn
 * right-aligned in a bubble, 2 left-aligned on the plain background. Direction-2 messages use the
 * typing animation while typing or cursor is set, direction-1 messages get a selection container
 * that is enabled only when index lies in [start, end], and every other case is plain Text. The
 * second overload only renames its parameters and forwards them to the first.
 */
package app.chat.nodes

import mellazo.typing.TypingText
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zendario.state.CreationItem
import app.audiocache.UiHelpers
import app.compose.widget.SafeSelectionContainer
import app.ui.ComposeUtils
import theme.AppTheme

@Composable
fun TextMessageItem(
    message: CreationItem.Text,
    modifier: Modifier = Modifier,
    typing: Boolean = false,
    cursor: Boolean = false,
    index: Int,
    start: Int,
    end: Int,
    onTextUpdate: () -> Unit,
    onComplete: () -> Unit = { }
) {
    // Inclusive range check, recomputed only when one of the three ints changes; for example index
    // 5 with start 3 and end 8 is visible, index 9 is not.
    val visible = remember(index, start, end) { start <= index && index <= end }
    // Keyed on Unit, so it runs once when the row enters composition and does not rerun for a new
    // message; only direction-1 rows report onTextUpdate here, while typing rows report it through
    // onAnimateNow.
    LaunchedEffect(Unit) {
        if (message.direction == 1) onTextUpdate()
    }
    Row(
        modifier = modifier.padding(start = if (message.direction == 1) 64.dp else 16.dp, end = 16.dp),
        horizontalArrangement = if (message.direction == 1) Arrangement.End else Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val bgColor = if (message.direction == 1) AppTheme.colors().bubbleBackground else AppTheme.colors().background

        // Direction 1 gets 16 dp horizontal inner padding inside its rounded bubble; other
        // directions keep 0 dp, so their text lines up with the row's 16 dp start padding.
        val bodyModifier = UiHelpers.backgroundRounded(20, modifier = ComposeUtils.debugTestTag(Modifier, "story_text_message_text_view"), bgColor = bgColor)
            .padding(horizontal = if(message.direction == 1) 16.dp else 0.dp, vertical = 10.dp)
        // A direction-2 message drops to the plain Text branch once both typing and cursor are
        // false.
        if (message.direction == 2 && (typing || cursor)){
            TypingText(
                modifier = bodyModifier,
                text = message.content,
                id = message.clientId,
                showAnimation = typing,
                showCursor = cursor,
                textStyle = TextStyle(
                    color = AppTheme.colors().textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start,
                ),
                bgColor = bgColor,
                onAnimateNow = onTextUpdate,
                onComplete = onComplete
            )
        } else if (message.direction == 1) {
            // The message text can be selected only while visible is true.
            SafeSelectionContainer(enabled = visible) {
                Text(
                    modifier = bodyModifier,
                    text = message.content,
                    color = AppTheme.colors().textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W400,
                    textAlign = TextAlign.Start,
                )
            }
        } else {
            Text(
                modifier = bodyModifier,
                text = message.content,
                color = AppTheme.colors().textPrimary,
                fontSize = 17.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
            )
        }
    }
}

/** [TextMessageItem] under the names the AI chat rows pass it by. */
@Composable
fun TextMessageItem(
    entity: CreationItem.Text,
    index: Int,
    firstVisibleItemIndex: Int,
    firstVisibleItemScrollOffset: Int,
    modifier: Modifier = Modifier,
    showBody: Boolean = false,
    showActions: Boolean = false,
    onInViewCallback: () -> Unit,
    onLongTapCallback: () -> Unit = { }
) {
    // Maps showBody to typing, showActions to cursor, firstVisibleItemIndex to start,
    // firstVisibleItemScrollOffset to end, onInViewCallback to onTextUpdate and onLongTapCallback
    // to onComplete.
    TextMessageItem(
        message = entity,
        modifier = modifier,
        typing = showBody,
        cursor = showActions,
        index = index,
        start = firstVisibleItemIndex,
        end = firstVisibleItemScrollOffset,
        onTextUpdate = onInViewCallback,
        onComplete = onLongTapCallback
    )
}
