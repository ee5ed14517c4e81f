package app.zendario

import zendario.state.RequestState
import kotlinx.coroutines.flow.update

/**
 * Applies a failed base image upload: the base image goes back to Pending so the next Generate
 * uploads it again, and the error is shown unless the caller handles it.
 */
class ImageUploadFailedJob(val viewModel: ZendaRioViewModel, val retryEnabled: Boolean, val code: Int, val message: String, val callback: ((Int, String) -> Unit)?) {
    suspend fun run() {
        viewModel.requestStateFlow.update { it.copy(baseImageState = if (retryEnabled) RequestState.Pending else RequestState.None) }
        if (callback != null) {
            viewModel.uiStateFlow.update { it.copy(isUploadingImage = false, showStartGenerateLoading = false) }
            callback.invoke(code, message)
        } else {
            viewModel.showUploadError(code, message)
        }
    }
}
