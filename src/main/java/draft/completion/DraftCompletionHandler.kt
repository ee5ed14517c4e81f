/*
 * Holds the one draft dialog currently shown, starting it through its onShow when AppBootstrapper
 * enqueues it. It ends the dialog through its onDismiss on cancellation by matching id.
 * DraftCompletionDialogManager reads currentDialog to find the shown dialog.
 */
package draft.completion

import app.publish.policy.TaskSpec
import app.publish.policy.WorkQueue
import logging.AppLogger

class DraftCompletionHandler : WorkQueue {
    var currentDialog: DraftCompletionDialogState? = null

    override fun getWorkerClass(): Class<*> = DraftCompletionDialogState::class.java

    /** Only the shown dialog can be removed; it is dismissed like cancelByTag. */
    override fun tryRemove(spec: TaskSpec): Boolean {
        // Ids that differ from the shown dialog's id return false without any effect.
        if (currentDialog?.id != spec.id) return false
        cancelByTag(spec.id)
        return true
    }

    override fun enqueue(dialogState: TaskSpec) {
        // Specs of other types are ignored and leave currentDialog unchanged.
        if (dialogState is DraftCompletionDialogState) {
            currentDialog = dialogState
            AppLogger.log(TAG, "show draft dialog id=${dialogState.id} projectId=${dialogState.draftCompletionPopUp.projectId}")
            dialogState.onShow()
        }
    }

    override fun cancelByTag(dialogId: String) {
        if (currentDialog?.id == dialogId) {
            // onDismiss runs while currentDialog still holds the state. The manager's reset of
            // isShowing happens later in its own coroutine.
            currentDialog?.onDismiss()
            currentDialog = null
            AppLogger.log(TAG, "dismiss draft dialog id=$dialogId")
        }
    }

    companion object {
        private const val TAG = "DraftCompletionHandler"
    }
}
