/*
 * Keeps at most one PublishStoryShareDialogState for the WorkQueue contract. enqueue replaces it
 * with the latest state and ignores other TaskSpec types. cancelByTag fires onDismiss and clears
 * the slot only when the ids match.
 */
package app.publish

import app.publish.policy.DialogHandlerDefaults
import app.publish.policy.TaskSpec
import app.publish.policy.WorkQueue

/**
 * 分享弹窗处理器：
 * - 收到新的分享弹窗状态时直接覆盖，仅保留一个
 * - 按 id 取消时回调其 onDismiss 并清空
 */
class ShareDialogHandler : WorkQueue {

    private var state: PublishStoryShareDialogState? = null

    override fun enqueue(dialogState: TaskSpec) {
        if (dialogState is PublishStoryShareDialogState) {
            state = dialogState
        }
    }

    override fun getWorkerClass(): Class<*> = PublishStoryShareDialogState::class.java

    override fun tryRemove(dialogState: TaskSpec) = DialogHandlerDefaults.tryRemove(this, dialogState)

    override fun cancelByTag(dialogId: String) {
        val current = state
        if (current != null && current.id == dialogId) {
            current.onDismiss?.invoke()
            state = null
        }
    }
}
