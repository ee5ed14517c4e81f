/*
 * Registers its single ShareDialogHandler with AppBootstrapper on the first enqueueDialog call,
 * then forwards every state to AppBootstrapper.enqueueState and returns that result.
 */
package app.publish

import app.publish.policy.AppBootstrapper

/**
 * 分享弹窗入队门面：首次入队时向 AppBootstrapper 注册 ShareDialogHandler，再交给其入队。
 */
object ShareDialogManager {

    private val handler = ShareDialogHandler()
    private var isRegistered = false

    /**
     * 入队分享弹窗状态
     * @return 是否入队成功
     */
    fun enqueueDialog(state: PublishStoryShareDialogState): Boolean {
        if (isRegistered == false) {
            AppBootstrapper.registerHandler(handler)
            isRegistered = true
        }
        return AppBootstrapper.enqueueState(state)
    }
}
