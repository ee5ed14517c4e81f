package dialog

import app.tasks.SuspendTaskLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.dialog.DialogItem
import ui.dialog.GlobalDialogManager

/**
 * Adds requests to GlobalDialogManager's queue and removes them again when their dialog closes.
 */
object DialogManager {

    /**
     * Queues the dialog on the main thread. A second dialog of the same non-Default type is
     * skipped while the first is queued.
     */
    fun showDialog(data: DialogData) {
        val item = DialogItem(
            dialogId = "${data.type.name}_${System.currentTimeMillis()}",
            type = data.type,
            title = data.title,
            message = data.content,
            confirmText = data.confirmText,
        )
        @Suppress("UNCHECKED_CAST")
        CoroutineScope(Dispatchers.Main).launch(block = SuspendTaskLambda(item, null, 4) as suspend CoroutineScope.() -> Unit)
    }

    fun dismissDialog(dialogId: String) {
        GlobalDialogManager._globalDialogList.update { list -> list.filterNot { it.dialogId == dialogId } }
    }
}
