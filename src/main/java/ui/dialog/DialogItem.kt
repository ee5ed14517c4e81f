package ui.dialog

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString

/**
 * One entry of GlobalDialogManager's queue, shown by GlobalDialogs. Without [cancelText] the
 * dialog has only the confirm button. Unspecified colors fall back to the button defaults.
 */
data class DialogItem(
    val dialogId: String,
    val type: DialogType = DialogType.Default,
    val title: String,
    val message: AnnotatedString? = null,
    val confirmText: String,
    val confirmColor: Color = Color.Unspecified,
    val cancelText: String? = null,
    val cancelColor: Color = Color.Unspecified,
    val primaryAction: DialogAction? = null,
    val secondaryAction: DialogAction? = null,
) {
    val id: String get() = dialogId
}
