package app.picker

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A chat card: its text (at most [maxLines] lines) in [textColor] on [background]. A tap calls
 * [onClick]; a long press hands the card's id to [onLongPress].
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun AiChatCard(
    card: ChatCard,
    onClick: () -> Unit,
    background: Color,
    textColor: Color,
    onLongPress: (String) -> Unit,
    maxLines: Int,
) {
    Text(
        text = card.text,
        color = textColor,
        fontSize = 15.sp,
        maxLines = maxLines,
        modifier = Modifier
            .fillMaxWidth()
            .background(background, RoundedCornerShape(16.dp))
            .combinedClickable(onClick = onClick, onLongClick = { onLongPress(card.id) })
            .padding(horizontal = 16.dp, vertical = 12.dp)
    )
}

/** AiChatCard's restart: composes it again with the same arguments (colours as packed values). */
fun renderAiChatCard(
    card: ChatCard, onClick: () -> Unit, background: Long, textColor: Long, onLongPress: (String) -> Unit, maxLines: Int,
    changed: Int, composer: Composer, force: Int,
): Any {
    val content: @Composable () -> Unit = {
        AiChatCard(card, onClick, Color(background.toULong()), Color(textColor.toULong()), onLongPress, maxLines)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
