package app.story.feed

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import app.music.AppBootstrap

/**
 * Pauses the music again on lifecycle pause or on dispose.
 */
class MusicResumeObserver(scope: LifecycleResumePauseEffectScope, private val musicViewModel: AppBootstrap): LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() {
        musicViewModel.onPause()
    }

}
