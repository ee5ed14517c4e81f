/*
 * Compose confirmation dialog for leaving a queue, built on StandardHorizontalDialog with a
 * primary confirm button and a secondary cancel button, each carrying a test tag. A two-callback
 * overload sends both cancel and outside dismissal to one handler. A preview renders the dialog
 * with no-op callbacks.
 */
@file:JvmName("CancelQueueDialogKt")

package zendario.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import app.compose.widget.ButtonConfig
import app.compose.widget.StandardHorizontalDialog
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.home.HomeStringIds

/**
 * onDismiss defaults to onCancel, so a dismissal outside the buttons runs the cancel action unless
 * another handler, or null, is passed.
 */
@Composable
fun CancelQueueDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onDismiss: (() -> Unit)? = onCancel
) {
    StandardHorizontalDialog(
        text = stringResource(HomeStringIds.home_ai_cancel_queue_to_edit),
        confirmConfig = ButtonConfig.primary(
            text = stringResource(HomeStringIds.home_ai_exit_queue),
            onClick = onConfirm,
        ).copy(testTag = "queue_cancel_button"),
        cancelConfig = ButtonConfig.secondary(
            text = stringResource(CommonStrings.common_cancel),
            onClick = onCancel,
        ).copy(testTag = "queue_cancel_dismiss_button"),
        onDismiss = onDismiss,
    )
}

/** The cancel button and a dismissal outside the buttons both run [onDismiss]. */
@Composable
fun CancelQueueDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) = CancelQueueDialog(onConfirm, onDismiss, onDismiss)

@Composable
@Preview
fun CancelQueueDialogPreview() {
    // Because onCancel is named, this call resolves to the three-parameter overload.
    CancelQueueDialog(onConfirm = {}, onCancel = {})
}

internal fun emptyCancelAction(): Any = Unit

internal fun emptyPreviewAction(): Any = Unit
