/*
 * Draws one tappable row of a comment action menu: an icon, an 8dp gap and a single-line label
 * inside a full-width, 40dp-high pill. The row's background follows its own press state. That
 * state is read from an interaction source that it shares with the debounced click handler, so the
 * highlight and the click come from the same touches. A second entry point composes the same row
 * again and returns Unit.
 */
package app.comment.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ClickDebounce
import app.ui.ComposeUtils
import theme.AppTheme

@Composable
fun CommentActionMenuOption(
    painter: Painter,
    iconTint: Color,
    text: String,
    textColor: Color,
    onClick: () -> Unit
) {
    // remember keeps one interaction source across recompositions; a fresh one each time would
    // lose the press state read on the next line.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Press feedback is only this colour swap: the theme border colour while pressed, the
    // background colour otherwise.
    val backgroundColor = if (isPressed) {
        AppTheme.colors.border
    } else {
        AppTheme.colors.background
    }

    // Order matters: clip comes before the click and background modifiers, so the pressed colour
    // stays inside the 20dp corners, which on a 40dp height makes fully round ends. Padding comes
    // last, so it insets only the content, not the background.
    Row(
        modifier = ClickDebounce.debounceClick(
            modifier = ComposeUtils.debugTestTag(Modifier
                .fillMaxWidth()
                .height(40.dp)
                .clip(RoundedCornerShape(20.dp)), "comment_action_menu_option"),
            interactionSource = interactionSource,
            onClick = onClick
        )
            .background(backgroundColor)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription leaves the label as the only accessible text.
        Icon(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = iconTint
        )
        Spacer(Modifier.width(8.dp))
        // Long labels are cut with an ellipsis on one line, so the row keeps its 40dp height.
        Text(
            text = text,
            color = textColor,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// The option composed again with the same arguments ([changed] is the caller's change mask).
@Composable
@JvmName("recomposeCommentActionMenuOption")
internal fun recomposeCommentActionMenuOption(painter: Painter, iconTint: Color, text: String, textColor: Color, onClick: () -> Unit, changed: Int): Any {
    // Composes the option with the arguments unchanged and returns Unit.
    CommentActionMenuOption(painter, iconTint, text, textColor, onClick)
    return Unit
}
