package app.tabs2

import ui.state.LoadingState

/** Share actions' helpers. */
object ActionUtils {
    /** Shows the loading overlay for a share action; one app-wide overlay, whatever the action. */
    fun showLoading(action: TabItem, message: String, cancelable: Boolean) {
        LoadingState.showLoading(message, cancelable)
    }

    /** Closes the loading overlay a share action showed. */
    fun dismissLoading() {
        LoadingState.hideLoading()
    }

    /** The same close, under the name the Weibo share calls it by. */
    fun hideLoading() {
        LoadingState.hideLoading()
    }
}

/** [ActionUtils.showLoading] for this share action, as the share actions call it. */
fun TabItem.showLoading(message: String, cancelable: Boolean) = ActionUtils.showLoading(this, message, cancelable)
