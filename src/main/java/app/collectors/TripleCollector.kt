package app.collectors

import kotlinx.coroutines.flow.FlowCollector

/**
 * Plays the dubbing panel's voice preview: while no switch runs, the state's preview (set when the
 * panel shows with dubbing on, or a voice is chosen) plays in the shared voice player; an empty
 * preview pauses it. During a switch the player is left as it is.
 */
object TripleCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val (state, _, switching) = value as Triple<*, *, *>
        if (switching == true) return
        val param = (state as DubbingCharacterUiState).musicParam
        if (param.url.isNotEmpty()) {
            DubbingViewModel.voicePlayer.play(param)
        } else {
            DubbingViewModel.voicePlayer.pausePlayer()
        }
    }
}
