/*
 * Undoes a resumed voice screen when it pauses or leaves composition: it logs the exit, marks the
 * view as not resumed, then cancels and clears the pending-voice and playback jobs.
 */
package dubbing.voice

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import audio.TrackingLog
import kotlinx.coroutines.flow.update

class ResumeLifecycleHandle(
    private val viewModel: VoiceTrialViewModel,
) : LifecyclePauseOrDisposeEffectResult {
    override fun runPauseOrOnDisposeEffect() {
        TrackingLog.logExit()
        viewModel.isViewResumedFlow.update { false }
        viewModel.pendingVoiceJob?.cancel()
        viewModel.pendingVoiceJob = null
        viewModel.playJob?.cancel()
        viewModel.playJob = null
    }
}
