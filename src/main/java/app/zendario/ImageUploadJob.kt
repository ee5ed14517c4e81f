/*
 * Starts an upload of one image through the view model's upload use case, using image type 1 and
 * the view model's upload key. The outcome is handed to a follow-up job launched in
 * viewModelScope: ReportUploadSuccessJob on success and ImageUploadFailedJob on failure, each
 * receiving the callbacks and flags given here.
 */
package app.zendario

import androidx.lifecycle.viewModelScope
import app.jalrarel.uploadImage
import com.callelor.moment.home.page.data.ImageData
import java.util.UUID
import kotlinx.coroutines.launch

class ImageUploadJob(val viewModel: ZendaRioViewModel, val image: ImageData, val uploadId: UUID, val onComplete: (() -> Unit)?, val retryEnabled: Boolean, val callback: ((Int, String) -> Unit)?) {
    suspend fun run() {
        viewModel.imageUploadUseCase.uploadImage(
            image,
            imageType = 1,
            uploadKey = viewModel.uploadKey,
            onSuccess = { imagePath: String, imageUrl: String ->
                viewModel.viewModelScope.launch {
                    // The success callback supplies the path first and the URL second, and the two
                    // are forwarded in the order ReportUploadSuccessJob's constructor takes them.
                    ReportUploadSuccessJob(uploadId, viewModel, image, imageUrl, imagePath, onComplete).run()
                }
            },
            onFailure = { message: String, code: Int ->
                viewModel.viewModelScope.launch {
                    ImageUploadFailedJob(viewModel, retryEnabled, code, message, callback).run()
                }
            },
        )
    }
}
