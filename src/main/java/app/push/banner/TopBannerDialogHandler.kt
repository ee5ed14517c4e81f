/*
 * Holds at most one top-banner state and routes its dismissal to that state's onDismiss closure.
 * enqueue stores any TopBannerDialogState and ignores other TaskSpec kinds. cancelByTag and
 * dismissDialog act only when the given id matches the held messageId. Dismissing clears the state
 * before calling the closure, so the closure sees the handler already empty.
 */
package app.push.banner

import app.publish.policy.DialogHandlerDefaults
import app.publish.policy.TaskSpec
import app.publish.policy.WorkQueue
import com.igexin.push.g.LogLines
import logging.AppLogger

/**
 * Top banner dialog handler
 * Uses TopBannerDialogState with onDismiss closure
 */
class TopBannerDialogHandler : WorkQueue {
    /**
     * Single slot: a newer enqueue overwrites it without dismissing the earlier banner.
     */
    private var currentState: TopBannerDialogState? = null

    val currentDialog: TopBannerDialogState?
        get() = currentState

    override fun enqueue(dialogState: TaskSpec) {
        when (dialogState) {
            is TopBannerDialogState -> {
                AppLogger.log("TopBannerDialogHandler", "[PushMsg] TopBannerDialogHandler.show dialog: ${dialogState.messageId}, title: ${dialogState.content}")
                currentState = dialogState
            }
        }
    }

    /**
     * Reports the state class this queue accepts, the same type that enqueue checks for.
     */
    override fun getWorkerClass(): Class<*> {
        return TopBannerDialogState::class.java
    }

    override fun cancelByTag(dialogId: String) {
        // Dismiss with the "manual" type.
        dismissDialog(dialogId, "manual")
    }

    override fun tryRemove(tag: TaskSpec) = DialogHandlerDefaults.tryRemove(this, tag)

    /**
     * Dismiss dialog and invoke the onDismiss closure
     */
    fun dismissDialog(dialogId: String, dismissType: String) {
        val prev = currentState
        AppLogger.log("TopBannerDialogHandler",
            "[PushMsg] TopBannerDialogHandler.dismiss called for dialogId: $dialogId, dismissType: $dismissType, currentState: ${prev?.messageId}")
        // A stale or mismatched id, such as "b" while "a" is shown, only logs and leaves the held
        // state in place.
        if (prev != null && prev.messageId == dialogId) {
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] TopBannerDialogHandler dismissing dialog: $dialogId with type: $dismissType")
            // Clear currentState first
            currentState = null
            // Invoke onDismiss closure
            prev.onDismiss(dismissType)
            AppLogger.log("TopBannerDialogHandler", "[PushMsg] TopBannerDialogHandler dialog dismissed and currentState cleared: $dialogId")
        } else {
            LogLines.logWithValue("[PushMsg] TopBannerDialogHandler dialog not found or id mismatch: ", dialogId, "TopBannerDialogHandler")
        }
    }
}
