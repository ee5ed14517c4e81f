/*
 * Reverts the overlay session: clears music's overlay flag and marks dubbing as not playing when
 * the effect owning it is disposed.
 */
package app.dubbing.tabs

import androidx.compose.runtime.DisposableEffectResult
import app.media.dubbing.DubbingPlaybackViewModel
import app.music.AppBootstrap

class SessionDisposeEffect(
    private val musicViewModel: AppBootstrap,
    private val dubbingViewModel: DubbingPlaybackViewModel
) : DisposableEffectResult {
    override fun dispose() {
        musicViewModel.setOverlayShowing(false)
        dubbingViewModel.onPlayingChanged(false)
    }
}
