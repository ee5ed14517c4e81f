package app.avatar

import android.graphics.Bitmap

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.lifecycle.viewModelScope

import app.jalrarel.uploadImage

import app.bridge.StoryAction

import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType

import image.crop.CropShape
import image.crop.ImageCropUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

class AvatarUploader(
    private val viewModel: AvatarCropViewModel,
    private val cropSize: Size,
    private val baseScale: Float,
    private val zoom: Float,
    private val cropOffset: Offset,
    private val cornerRadius: Float
) {

    suspend fun run() {
        // With no cropped bitmap the upload is skipped before showSaveLoading is set, so the flag
        // stays unchanged.
        val pendingBitmap: Bitmap = viewModel.mutableCroppedBitmap.value ?: return
        viewModel.mutableUiState.update { it.copy(showSaveLoading = true) }
        // Cropping runs on the IO dispatcher, and the upload call resumes on the caller's context
        // afterwards.
        val croppedBitmap = withContext(Dispatchers.IO) {
            ImageCropUtils.cropBitmap(
                bitmap = pendingBitmap,
                cropSize = cropSize,
                zoom = zoom,
                baseScale = baseScale,
                cropOffset = cropOffset,
                cropShape = CropShape.Circle,
                cornerRadius = cornerRadius
            )
        }
        
        // The cropped bitmap is carried in the data itself, so no path is given.
        val data = ImageData(type = ImageType.TYPE_BITMAP, bitmapData = croppedBitmap)
        viewModel.uploader.uploadImage(
            data = data,
            type = 3,
            onSuccess =  ::handleUploadResult,
            onFail =  ::handleUploadError
        )
    }

    private fun handleUploadResult(
        url: String,
        key: String
    ) {
        // Only the crop-URL action hands the url to AvatarUrlUpdater. Any other action, including
        // a null profile, goes to updateAvatar, which clears showSaveLoading.
        if (viewModel.profile?.avatarCropAction == StoryAction.ACTION_GET_CROP_URL) {
            viewModel.viewModelScope.launch { AvatarUrlUpdater(0, viewModel, url).run() }
        } else {
            viewModel.updateAvatar(url)
        }
    }

    private fun handleUploadError(url: String, errorCode: Int) {
        viewModel.viewModelScope.launch { AvatarUrlUpdater(1, viewModel, url).run() }
    }

}
