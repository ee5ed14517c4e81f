/*
 * Resets CloneVoiceViewModel when the overlay leaves composition. It stops the background jobs,
 * tears down any recorder, clears the recording and UI state, then calls onReleased.
 */
package app.valnetro

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.flow.update

internal class RecordingDisposer(
    private val viewModel: CloneVoiceViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.run {
            cloneJob?.cancel()
            uploadJob?.cancel()
            uploadJob = null
            pollingJob?.cancel()
            pollingJob = null
            // Read before teardown because the recorder is nulled below; record_cancel is reported
            // only if a recorder existed.
            val wasRecording = mediaRecorder != null
            try {
                mediaRecorder?.stop()
            } catch (e: Exception) {
                // stop failures are ignored, the recorder is released below
            } finally {
                mediaRecorder?.release()
                mediaRecorder = null
            }
            if (wasRecording) {
                reportEvent("record_cancel")
            }
            audioFilePath = null
            _recordStateFlow.value = RecordState.IDLE
            // Replaces the whole UI state with defaults rather than patching single fields.
            _uiStateFlow.update { CloneVoiceUiState() }
        }
        CloneVoiceViewModel.onReleased()
    }
}
