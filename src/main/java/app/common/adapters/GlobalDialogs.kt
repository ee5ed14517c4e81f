/*
 * Shows the first dialog of a queue as a CommonDialog and handles its two buttons. Each button
 * converts that dialog's optional action through DialogActionConverter, dispatches the result on
 * the navigator only when conversion returns non-null, and then dismisses the dialog by its id.
 * The public wrappers expose the private handlers under the JVM names handlePrimaryAction and
 * handleSecondaryAction.
 */
package app.common.adapters

import androidx.compose.runtime.Composable
import app.compose.widget.CommonDialog
import ui.dialog.DialogItem
import dialog.DialogManager
import navigation.LocalAppNavigator

@Composable
fun GlobalDialogs(
    dialogList: List<DialogItem>,
) {
    // Only the head of the list is rendered; the other items wait behind it.
    if (dialogList.isNotEmpty()) {
        val currentDialog = dialogList.first()
        // The navigator is read here during composition, because a CompositionLocal can't be read
        // inside the click lambdas.
        val navigator = LocalAppNavigator.current
        CommonDialog(
            title = currentDialog.title,
            message = currentDialog.message,
            confirmText = currentDialog.confirmText,
            confirmColor = currentDialog.confirmColor,
            cancelText = currentDialog.cancelText,
            cancelColor = currentDialog.cancelColor,
            onConfirm = {
                handlePrimaryAction(currentDialog, navigator)
            },
            onCancel = {
                handleSecondaryAction(currentDialog, navigator)
            },
        )
    }
}

@JvmName("runPrimaryAction")
private fun handlePrimaryAction(dialog: DialogItem, navigator: navigation.AppNavigator) {
    // A null action, or one the converter maps to null, dispatches nothing.
    dialog.primaryAction?.let { action ->
        val appAction = navigation.DialogActionConverter.convert(action)
        if (appAction != null) {
            navigator.dispatchAction(appAction)
        }
    }
    // Dismissal runs in every case, so a button press always closes the dialog even when there is
    // no action to dispatch.
    DialogManager.dismissDialog(dialog.dialogId)
}

@JvmName("runSecondaryAction")
private fun handleSecondaryAction(dialog: DialogItem, navigator: navigation.AppNavigator) {
    dialog.secondaryAction?.let { action ->
        val appAction = navigation.DialogActionConverter.convert(action)
        if (appAction != null) {
            navigator.dispatchAction(appAction)
        }
    }
    DialogManager.dismissDialog(dialog.dialogId)
}

/** The dialog's buttons as DeferredCall runs them. */
@JvmName("handlePrimaryAction")
fun primaryActionResult(dialog: DialogItem, navigator: navigation.AppNavigator): Any = handlePrimaryAction(dialog, navigator)

/**
 * The handler returns Unit, so this wrapper's Any result is always Unit.
 */
@JvmName("handleSecondaryAction")
fun secondaryActionResult(dialog: DialogItem, navigator: navigation.AppNavigator): Any = handleSecondaryAction(dialog, navigator)
