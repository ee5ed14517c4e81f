/*
 * Uploads one refer image through the view model's upload use case and sends the result to the two
 * file-level handlers below. On success, slot 0 of the refer images is replaced by a copy holding
 * the returned path, the refer-image flow is reset to -1, the request state becomes Succeed, and
 * the view model is notified of the upload and its end. On failure, the flow is reset and the
 * error is shown. The companion exposes the failure handler statically.
 */
package app.zendario

import zendario.state.RequestState
import androidx.lifecycle.viewModelScope
import app.jalrarel.uploadImage
import logging.AppLogger
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Uploads a single refer image and updates [ZendaRioViewModel] with the result.
 */
class ImageUploadCoroutine(
    private val viewModel: ZendaRioViewModel,
    private val imageData: ImageData
) {
    suspend fun run() {
        viewModel.imageUploadUseCase.uploadImage(
            imageData = imageData,
            uploadType = 2,
            onSuccess = { path, newUri -> onUploadSuccess(imageData, viewModel, path, newUri) },
            onFailure = { msg, code -> onUploadFailure(viewModel, code, msg) }
        )
    }

    companion object {
        /** The upload of the refer image failed (ZendaRioBiFunction's error callback). */
        @JvmStatic
        fun onUploadFailure(viewModel: ZendaRioViewModel, code: Int, msg: String): Unit? =
            app.zendario.onUploadFailure(viewModel, code, msg)
    }
}

private fun onUploadSuccess(imageData: ImageData, viewModel: ZendaRioViewModel, cdnPath: String, newUri: String) {
    // The first callback value becomes cdnPath and the second becomes themeColor on the copied
    // image.
    viewModel.updateReferImage(0, imageData.copy(cdnPath = cdnPath, themeColor = newUri))
    viewModel._referImageFlow.update { -1 }
    viewModel._requestStateFlow.update { it.copy(referImageState = RequestState.Succeed) }

    viewModel.onReferImageUploaded()

    AppLogger.logInfo("ZendaRioViewModel", "uploadSingleReferImage success, cdnPath: ${cdnPath}")

    viewModel.notifyUploadFinished()
}

private fun onUploadFailure(viewModel: ZendaRioViewModel, code: Int, msg: String) {
    // Both outcomes set this flow to -1 first.
    viewModel._referImageFlow.update { -1 }

    AppLogger.logError("ZendaRioViewModel", "uploadSingleReferImage failed: $msg")
    // The error is shown in a coroutine on the view model's scope, so this callback returns before
    // it is shown.
    viewModel.viewModelScope.launch {
        viewModel.showUploadError(code, msg)
    }
}
