/*
 * Runs one of two clone-voice steps, picked by caseIndex, using a status captured at construction
 * and a Compose State whose value type depends on the step. Step 0 starts the upload on the IO
 * dispatcher, and every other index finishes a SUCCESS clone and returns the state to IDLE.
 */
package app.valnetro

import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.locale.LocaleStrings
import logging.AppLogger
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ui.toast.ToastUtils

class CloneVoiceUploadLambda(
    private val cloneStatus: UploadState,
    private val viewModel: CloneVoiceViewModel,
    private val overlayState: State<*>,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            // Starts the upload once a recording exists and the clone is idle
            0 -> {
                // For step 0 the state must hold a CloneVoiceUiState, or the cast throws; a null
                // or empty path stops the step here.
                val bgPath = (overlayState.value as CloneVoiceUiState).audioFilePath
                if (bgPath.isNullOrEmpty()) return
                if (cloneStatus != UploadState.IDLE) return
                val uiState = viewModel.uiState.value
                val filePath = uiState.audioFilePath
                // With no text record the line id is empty, not null.
                val lineId = uiState.audioTextData?.id.orEmpty()
                if (!filePath.isNullOrEmpty()) {
                    // The upload is launched on the view model's scope, so cancelling the scope
                    // passed to invoke does not stop it.
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        CloneUploadCoroutine(viewModel, filePath, lineId)()
                    }
                } else {
                    AppLogger.error(
                        "CloneVoiceViewModel",
                        "uploadAndCloneVoice failed: audioFilePath is null"
                    )
                    viewModel.showError(LocaleStrings.getString(HomeStringIds.home_clone_file_not_exist))
                }
            }
            // Handles a finished clone and resets the state
            else -> {
                if (cloneStatus == UploadState.SUCCESS) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_clone_voice_success))
                    // In this step the state's value must be a no-argument callback, or the cast
                    // throws.
                    @Suppress("UNCHECKED_CAST")
                    (overlayState.value as () -> Unit)()
                    viewModel.uploadJob?.cancel()
                    viewModel.cloneJob = null
                    // Clearing the path makes step 0 return early, so it cannot start a second
                    // upload from the old recording.
                    viewModel.uiState.update {
                        it.copy(audioFilePath = null, cloneStatus = UploadState.IDLE)
                    }
                }
            }
        }
    }
}
