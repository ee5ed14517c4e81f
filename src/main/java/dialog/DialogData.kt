package dialog

import androidx.compose.ui.text.AnnotatedString
import ui.dialog.DialogType

/**
 * A request for a global dialog with a single confirm button, handed to DialogManager.showDialog.
 */
data class DialogData(
    val type: DialogType = DialogType.Default,
    val title: String,
    val content: AnnotatedString? = null,
    val confirmText: String,
    val source: DialogSource,
)
