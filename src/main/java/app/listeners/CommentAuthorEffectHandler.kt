@file:JvmName("CommentAuthorEffectHandler")

package app.listeners

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import app.music.MusicListViewModel

/** Whether the music list's switch is on: music enabled with a track selected (DispatchFunction0 case 0). */
fun getEnabledState(musicListViewModel: MusicListViewModel): Boolean {
    val state = musicListViewModel.uiStateFlow.value
    return state.isMusicEnable == true && state.selectedMusic != null
}

/** Whether the music list's first page is loading (DispatchFunction0 case 1). */
fun getLoadState(musicListViewModel: MusicListViewModel): Boolean =
    musicListViewModel.uiStateFlow.value.isLoadingPage

/**
 * The music overlay's resume effect (DispatchFunction1 case 0): the trial of the enabled track plays
 * again on each resume and stops on pause and when the overlay leaves composition.
 */
fun handleLifecycleResume(
    musicListViewModel: MusicListViewModel,
    scope: LifecycleResumePauseEffectScope,
): LifecyclePauseOrDisposeEffectResult {
    musicListViewModel.onPageResume()
    return scope.onPauseOrDispose { musicListViewModel.stopTrial() }
}
