/*
 * Holds at most one recommend dialog state for the app's work queue, replacing it on enqueue and
 * clearing it on removal or on a cancel with a matching id.
 */
package com.callelor.moment.home.page.main.dialog.recommend

import app.publish.policy.TaskSpec
import app.publish.policy.WorkQueue
import logging.AppLogger

/**
 * 推荐对话框处理器
 * 持有当前的推荐对话框状态，并按对话框 id 关闭
 */
class RecommendDialogHandler : WorkQueue {

    var currentDialog: RecommendDialogState? = null

    override fun getWorkerClass(): Class<*> = RecommendDialogState::class.java

    /**
     * States of any other type are ignored; a new recommend state overwrites the held one without
     * dismissing it.
     */
    override fun enqueue(dialogState: TaskSpec) {
        if (dialogState is RecommendDialogState) {
            currentDialog = dialogState
        }
    }

    /** Drops the held state if it is [dialogState]; true when it was. */
    override fun tryRemove(dialogState: TaskSpec): Boolean {
        if (currentDialog != dialogState) return false
        currentDialog = null
        return true
    }

    /**
     * The field is cleared before dismissAction runs, so a repeat cancel for the same id falls
     * through to the log branch.
     */
    override fun cancelByTag(dialogId: String) {
        val current = currentDialog
        if (current != null && current.id == dialogId) {
            currentDialog = null
            current.dismissAction()
        } else {
            AppLogger.log("RecommendFriendsDialogHandler", "dismiss ignored for $dialogId")
        }
    }
}
