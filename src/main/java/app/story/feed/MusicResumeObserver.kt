package app.story.feed

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumeEffectScope
import app.music.AppBootstrap

/**
 * Undoes the pause made on resume by resuming music on lifecycle pause or on dispose.
 */
class MusicResumeObserver(scope: LifecycleResumeEffectScope, private val musicViewModel: AppBootstrap): LifecyclePauseOrDisposeEffectResult {

    override fun runPauseOrOnDisposeEffect() {
        musicViewModel.resumeMusic()
    }

}
