/*
 * Finishes a successful base image upload. It reports a photo_upload_success event with the upload
 * id and the creator base fields, stores the uploaded image, clears the uploading flag and marks
 * the base image request as succeeded. It then requests a project id if none has been obtained
 * yet, notifies the view model, closes any open saving or feedback dialog, runs onComplete, and
 * reports entry into the creator at most once.
 */
package app.zendario

import zendario.state.RequestState
import zendario.state.isSucceed
import app.analytics2.AppLogEventBuilder
import com.callelor.moment.home.page.data.ImageData
import kotlinx.coroutines.flow.update
import logging.AppLogger
import java.util.UUID

class ReportUploadSuccessJob(val uploadId: UUID, val viewModel: ZendaRioViewModel, val image: ImageData, val imageUrl: String, val imagePath: String, val onComplete: (() -> Unit)?) {
    suspend fun run() {
        val event = AppLogEventBuilder.create("photo_upload_success")
        event.put("photo_upload_id", uploadId.toString())
        event.putAll(viewModel.buildCreatorBaseMap())
        event.report()
        val updatedImage = image.copy(cdnPath = imagePath, themeColor = imageUrl)
        // The list is replaced rather than appended to, so afterwards it holds exactly this one
        // image.
        viewModel.imageListFlow.update { listOf(updatedImage) }
        viewModel.uiStateFlow.update { state -> state.copy(isUploadingImage = false) }
        viewModel.requestStateFlow.update { state -> state.copy(baseImageState = RequestState.Succeed) }
        if (!viewModel.requestStateFlow.value.genProjectIdState.isSucceed()) {
            viewModel.requestProjectId()
        }
        viewModel.onBaseImageUploaded()
        if (viewModel.uiStateFlow.value.showSavingDialog) {
            viewModel.dismissSavingDialog()
        }
        if (viewModel.uiStateFlow.value.showFeedBackDialog) {
            viewModel.dismissFeedBackDialog()
        }
        onComplete?.invoke()
        if (viewModel.shouldReportEnterCreator && !viewModel.hasReportedEnterCreator) {
            viewModel.reportEnterCreator(viewModel.pendingProjectIdFlow.value) {
                // The flag is set only inside the report callback, so if a report never completes,
                // a later upload success will try to report again.
                viewModel.hasReportedEnterCreator = true
                AppLogger.log("ZendaRioViewModel", "hasReportedEnterCreator: true")
            }
        }
    }
}
