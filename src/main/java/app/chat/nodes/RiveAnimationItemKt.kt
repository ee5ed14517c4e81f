package app.chat.nodes

import zendario.widget.EmojiIcon
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.zendario.state.CreationItem
import app.config2.AppFlavorConfig
import theme.AppTheme
import kotlinx.coroutines.delay
import msg.EmojiState
import kotlin.time.Duration.Companion.seconds

/**
 * Shows the emoji icon for five seconds after this item appears, then hides it. emojiState
 * defaults to STANDBY.
 */
@Composable
fun RiveAnimationItem(modifier: Modifier = Modifier, message: CreationItem.RiveAnimation, emojiState: EmojiState = EmojiState.STANDBY) {
    // Use key to create a new state for each animation instance
    val showEmojiIcon = remember(message.clientId) { mutableStateOf(true) }

    // Keyed on clientId, so the countdown starts when the item enters composition and restarts
    // whenever it shows a different message.
    LaunchedEffect(message.clientId) {
        delay(5.seconds)
        showEmojiIcon.value = false
    }

    Box(
        modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        EmojiIcon(
            modifier = Modifier.size(56.dp),
            showEnterEmoji = showEmojiIcon.value,
            emojiState = emojiState,
            tint = AppFlavorConfig.runByFlavorComposable(
                onMoment = { AppTheme.colors.textPrimary },
                onLite = { null }
            ),
        )
    }
}

/** [RiveAnimationItem] under the names the AI chat rows pass it by: [isLast] is the emoji state. */
@Composable
fun RiveAnimationItem(entity: CreationItem.RiveAnimation, modifier: Modifier = Modifier, isLast: EmojiState = EmojiState.STANDBY) {
    RiveAnimationItem(modifier = modifier, message = entity, emojiState = isLast)
}
