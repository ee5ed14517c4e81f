@file:JvmName("ActionPanelKt")

package zendario.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Restart of the three-action [CancelQueueDialog] (confirm, cancel, dismiss) with its captured
 * arguments; bit 2 of [default] leaves onDismiss to its default, onCancel.
 */
fun actionPanel(onConfirm: () -> Unit, onCancel: () -> Unit, onDismiss: (() -> Unit)?, changed: Int, default: Int, composer: Composer, force: Int): Any {
    val content: @Composable () -> Unit = {
        if (default and 4 != 0) CancelQueueDialog(onConfirm, onCancel) else CancelQueueDialog(onConfirm, onCancel, onDismiss)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
