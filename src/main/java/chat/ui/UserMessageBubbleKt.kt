/*
 * Renders a user's chat message as a right-aligned, rounded bubble whose colors come from Palette,
 * and adds a second overload that forwards to the first and returns Unit.
 */
package chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import colorutil.Palette

@Composable
fun UserMessageBubble(
    text: String,
    modifier: Modifier = Modifier
) {
    // The box fills the full width, so CenterEnd alignment pushes the bubble to the right edge;
    // the caller's modifier applies to this outer box, not to the bubble itself.
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        // The background is applied before the padding, so the 16dp inset sits inside the colored
        // 24dp-rounded shape.
        Text(
            text = text,
            modifier = Modifier
                .background(
                    color = Palette.bubbleColor(),
                    shape = RoundedCornerShape(24.dp)
                )
                .padding(16.dp),
            color = Palette.textColor(),
            fontSize = 17.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

// The bubble composed again with the same arguments ([changed] and [defaults] are the caller's masks).
@Composable
internal fun UserMessageBubble(text: String, modifier: Modifier?, changed: Int, defaults: Int): Any {
    // A null modifier falls back to the empty Modifier.
    UserMessageBubble(text, modifier ?: Modifier)
    return Unit
}
