package mellazo.typing

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AppTheme

/** The creator's typing input row. */
object CreatorAlbumViewModel {
    /**
     * A typing input row: [text] (or [hint] while it is empty), then a [confirmLabel] that calls
     * [onConfirm] and a [cancelLabel] that calls [onCancel].
     */
    @JvmStatic
    @Composable
    fun renderTypingInput(
        text: String,
        hint: String,
        confirmLabel: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit,
        cancelLabel: String,
    ): Any {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text.ifEmpty { hint },
                color = if (text.isEmpty()) AppTheme.colors.textSecondary else AppTheme.colors.textPrimary,
                fontSize = 15.sp,
                modifier = Modifier.weight(1f),
            )
            Text(cancelLabel, color = AppTheme.colors.textSecondary, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onCancel).padding(8.dp))
            Text(confirmLabel, color = AppTheme.colors.textPrimary, fontSize = 15.sp, modifier = Modifier.clickable(onClick = onConfirm).padding(8.dp))
        }
        return Unit
    }
}
