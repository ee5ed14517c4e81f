package ui.state

import app.functions2.NavigationTracker
import app.lazy.LoadingOverlay
import app.lazy.OverlayManager

/**
 * One app-wide loading overlay, shown over the current screen while a request runs, for callers
 * outside composition. A second showLoading replaces the first.
 */
object LoadingState {
    private var overlayId: Int? = null

    fun showLoading(message: String, cancelable: Boolean = false) {
        hideLoading()
        val key = NavigationTracker.currentKey() ?: return
        overlayId = OverlayManager.pushOverlay(key) {
            LoadingOverlay(message = message, cancelable = cancelable, onDismiss = { hideLoading() })
        }
    }

    fun hideLoading() {
        overlayId?.let { OverlayManager.removeOverlaysById(it) }
        overlayId = null
    }

    fun hide() = hideLoading()
}
