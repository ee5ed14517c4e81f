package app.tabs2

import ui.state.LoadingState

/** Share actions' helpers. */
object ActionUtils {
    /** Closes the loading overlay a share action showed. */
    fun dismissLoading() {
        LoadingState.hideLoading()
    }

    /** The same close, under the name the Weibo share calls it by. */
    fun hideLoading() {
        LoadingState.hideLoading()
    }
}
