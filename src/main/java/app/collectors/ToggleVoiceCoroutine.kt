package app.collectors

import kotlinx.coroutines.CoroutineScope

/** The dubbing panel's voice switch: turns the dubbing on or off through [DubbingViewModel.toggleVoice]. */
class ToggleVoiceCoroutine(private val viewModel: DubbingViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.toggleVoice()
}
