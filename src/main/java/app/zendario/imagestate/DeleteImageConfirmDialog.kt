/*
 * Shows a cancelable delete-image confirmation overlay. Its cancel button and outside dismissal
 * both call onDismiss, and its confirm button calls onConfirm. deleteImageConfirmDialogUpdate
 * renders the same dialog with an explicit composer and uses the default bit mask to decide
 * whether onShown falls back to its default.
 */
package app.zendario.imagestate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString

import app.compose.widget.ButtonConfig
import app.lazy.CommonHorizontalOverlayEx
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds

/**
 * 删除图片确认对话框
 *
 * @param onConfirm 确认删除回调
 * @param onDismiss 取消删除回调
 * @param onShown 对话框展示时回调
 */
@Composable
fun DeleteImageConfirmDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onShown: (() -> Unit)? = null
) {
    // Keyed on Unit, so onShown runs once when the dialog enters composition and not on each
    // recomposition.
    LaunchedEffect(Unit) { onShown?.invoke() }
    CommonHorizontalOverlayEx(
        title = stringResource(HomeStringIds.home_ai_delete_role_image_title),
        message = AnnotatedString(stringResource(HomeStringIds.home_ai_delete_role_image_desc)),
        cancelText = stringResource(CommonStrings.common_cancel),
        confirmText = stringResource(HomeStringIds.home_ai_delete_confirm_text),
        confirmButton = ButtonConfig.defaultConfirm(),
        cancelable = true,
        onCancelAction = onDismiss, onDismissAction = onDismiss,
        onConfirmAction = onConfirm
    )
}

/** Restart of [DeleteImageConfirmDialog]; bit 2 of [default] leaves onShown to its default. */
fun deleteImageConfirmDialogUpdate(
    onConfirm: () -> Unit, onDismiss: () -> Unit, onShown: (() -> Unit)?, changed: Int, default: Int,
    composer: androidx.compose.runtime.Composer, force: Int,
): Any {
    // When the value 4 is set in default, onShown is passed as null. For example, default = 4
    // drops a given onShown, while default = 0 keeps it.
    val content: @Composable () -> Unit = {
        DeleteImageConfirmDialog(onConfirm, onDismiss, if (default and 4 != 0) null else onShown)
    }
    @Suppress("UNCHECKED_CAST")
    (content as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed or 1)
    return Unit
}
