@file:JvmName("ConfirmCardItemKt")

package chat.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.message.ConfirmCard

/** Recomposes the confirm card with the arguments it was composed with (ComposeSlot's variant 0). */
@Composable
fun invokeConfirmCardItem(modifier: Modifier, message: ConfirmCard, loading: Boolean, primary: Boolean, onConfirm: () -> Unit, changed: Int, defaults: Int): Any {
    ConfirmCardItem(modifier, message, loading, primary, onConfirm)
    return Unit
}
