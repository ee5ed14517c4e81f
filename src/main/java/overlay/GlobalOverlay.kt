package overlay

import androidx.compose.runtime.Composable
import app.lazy.OverlayLayer

/**
 * Overlays pushed under this key (OverlayManager.pushOverlay(GlobalOverlay, ...)) draw above the
 * whole main screen, whatever entry is on top.
 */
object GlobalOverlay {
    @Composable
    fun Content() {
        OverlayLayer(GlobalOverlay)
    }
}
