/*
 * Runs one step of the creator's background save, picked by label, entirely through the shared
 * ZendaRioViewModel. Labels 0 and 1 sync the form. Labels 2 and 3 upload the base image and then
 * submit the form. Label 4 marks the round ended and then either saves for exit or reissues
 * whichever of the two requests has not succeeded. Any other label retries those unsucceeded
 * requests and logs each retry.
 */
package app.zendario

import zendario.state.isSucceed
import logging.AppLogger
import kotlinx.coroutines.flow.update

class CreatorBackgroundSaveLambda(
    private val label: Int,
    private val viewModel: ZendaRioViewModel
) {
    suspend fun run() {
        when (label) {
            0, 1 -> {
                viewModel.syncFormState()
            }
            2 -> {
                val requestState = viewModel.requestState.value
                // Skips the upload when the base image already succeeded, so a repeated label 2
                // does not upload again before submitting.
                if (!requestState.baseImageState.isSucceed()) {
                    viewModel.checkAndUploadBaseImage()
                }
                viewModel.submitForm()
            }
            3 -> {
                // Unlike label 2, both requests are issued here without checking their current
                // state.
                viewModel.checkAndUploadBaseImage()
                viewModel.checkAndGenProjectId()
                viewModel.submitForm()
            }
            4 -> {
                viewModel.uiState.update { state ->
                    state.copy(isRoundEnd = true)
                }
                // 两个请求都成功则直接保存，否则补发未成功的请求
                val currentState = viewModel.requestState.value
                val baseImageSucceed = currentState.baseImageState.isSucceed()
                val projectIdSucceed = currentState.genProjectIdState.isSucceed()
                if (baseImageSucceed && projectIdSucceed) {
                    viewModel.callSaveFormForExit()
                } else {
                    if (!baseImageSucceed) {
                        viewModel.checkAndUploadBaseImage()
                    }
                    // Re-reads requestState instead of using the earlier projectIdSucceed
                    // snapshot, because the suspended upload above may have changed the state.
                    if (!viewModel.requestState.value.genProjectIdState.isSucceed()) {
                        viewModel.checkAndGenProjectId()
                    }
                }
            }
            else -> {
                val retryState = viewModel.requestState.value
                // 重试失败的请求
                if (!retryState.baseImageState.isSucceed()) {
                    AppLogger.log("ZendaRioViewModel", "Retrying checkAndUploadBaseImage()")
                    viewModel.checkAndUploadBaseImage()
                }
                
                // Also re-read after the upload for the same reason.
                if (!viewModel.requestState.value.genProjectIdState.isSucceed()) {
                    AppLogger.log("ZendaRioViewModel", "Retrying checkAndGenProjectId()")
                    viewModel.checkAndGenProjectId()
                }
            }
        }
    }
}
