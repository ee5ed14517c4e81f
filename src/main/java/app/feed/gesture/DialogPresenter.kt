/*
 * Holds at most one gesture guide dialog for a work queue. enqueue keeps only
 * GestureGuideDialogState items, stores the latest one and fires its shown callback. cancelByTag
 * fires the closed callback and clears the dialog when the id matches.
 */
package app.feed.gesture

import app.publish.policy.DialogHandlerDefaults
import app.publish.policy.TaskSpec
import app.publish.policy.WorkQueue

class DialogPresenter : WorkQueue {
    var dialog: GestureGuideDialogState? = null

    override fun enqueue(dialogState: TaskSpec) {
        if (dialogState is GestureGuideDialogState) {
            // A newer dialog replaces the stored one without firing the earlier one's
            // onDialogClosed.
            this.dialog = dialogState
            dialogState.onDialogShown?.invoke()
        }
    }

    override fun getWorkerClass(): Class<*> = GestureGuideDialogState::class.java

    override fun tryRemove(dialogState: TaskSpec) = DialogHandlerDefaults.tryRemove(this, dialogState)

    override fun cancelByTag(dialogId: String) {
        dialog?.let {
            if (it.id == dialogId) {
                it.onDialogClosed?.invoke()
                dialog = null
            }
        }
    }
}
