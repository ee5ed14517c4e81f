package app.tabs2

import ui.state.LoadingState

/** Share actions' helpers. */
object ActionUtils {
    /** Closes the loading overlay a share action showed. */
    fun dismissLoading() {
        LoadingState.hideLoading()
    }
}
