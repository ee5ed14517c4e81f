/*
 * Empties the tracker's visibleItems collection when the Compose disposable effect returning this
 * object is disposed.
 */
package app.profile

import androidx.compose.runtime.DisposableEffectResult
import app.analytics2.ContentVisibilityTracker

class CacheClearer(
    private val tracker: ContentVisibilityTracker,
) : DisposableEffectResult {

    override fun dispose() {
        tracker.visibleItems.clear()
    }
}
