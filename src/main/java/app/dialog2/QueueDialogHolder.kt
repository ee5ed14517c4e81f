/*
 * Keeps only the most recent QueueDialogState it receives as a WorkQueue, which
 * QueueDialog.getState then reads.
 */
package app.dialog2

import app.publish.policy.DialogHandlerDefaults
import app.publish.policy.TaskSpec
import app.publish.policy.WorkQueue

internal class QueueDialogHolder : WorkQueue {
    @JvmField
    var state: QueueDialogState? = null

    /**
     * Any other TaskSpec type is ignored, and a new queue state overwrites the previous one.
     */
    override fun enqueue(dialogState: TaskSpec) {
        if (dialogState is QueueDialogState) {
            state = dialogState
        }
    }

    /**
     * The state is cleared only when its id matches; a null state stays null.
     */
    override fun cancelByTag(dialogId: String) {
        if (state?.id == dialogId) {
            state = null
        }
    }

    override fun getWorkerClass(): Class<*> = QueueDialogState::class.java

    override fun tryRemove(dialogState: TaskSpec) = DialogHandlerDefaults.tryRemove(this, dialogState)
}
