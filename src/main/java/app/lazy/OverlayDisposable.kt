/*
 * Undoes one overlay push by removing the overlay by its id. For main tab entries, it also clears
 * the creator loading flag once no overlays remain under the content key.
 */
package app.lazy

import androidx.compose.runtime.DisposableEffectResult
import app.main.MainViewModels

class OverlayDisposable(val overlayId: Int, val navEntryInfo: NavEntryInfo, val contentKey: Any) : DisposableEffectResult {
    override fun dispose() {
        OverlayManager.removeOverlaysById(overlayId)
        if (navEntryInfo.isMainTab) {
            val progress = MainViewModels.getProgressViewModel().loadingState
            if (OverlayManager.getOverlayCount(contentKey) == 0) {
                // When all overlays are removed, set the loading to false.
                progress.creatorLoading.value = false
                progress.updateCombined()
            }
        }
    }
}
