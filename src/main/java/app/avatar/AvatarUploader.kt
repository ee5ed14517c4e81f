package app.avatar

import android.graphics.Bitmap

import androidx.lifecycle.viewModelScope

import upload.uploadImage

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
    private val viewModel: AvatarViewModel,
    private val frameIdSource: Long,
    private val cropLeftSource: Float,
    private val cropTopSource: Float,
    private val cropSizeSource: Long
) {

    suspend fun upload() {
        // With no cropped bitmap the upload is skipped before isUploading is set, so the flag
        // stays unchanged.
        val pendingBitmap: Bitmap = viewModel.mutableCroppedBitmap.value ?: return
        viewModel.mutableUiState.update { it.copy(isUploading = true) }
        // Cropping runs on the IO dispatcher, and the upload call resumes on the caller's context
        // afterwards.
        val croppedBitmap = withContext(Dispatchers.IO) {
            ImageCropUtils.cropBitmap(
                bitmap = pendingBitmap,
                frameId = frameIdSource,
                cropLeft = cropLeftSource,
                cropTop = cropTopSource,
                cropSize = cropSizeSource,
                shape = CropShape.Circle
            )
        }
        
        // The cropped bitmap is carried in the data itself, so no uri is given.
        val data = ImageData(type = ImageType.TYPE_BITMAP, bitmap = croppedBitmap, uri = null)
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
        // a null profile, goes to updateAvatar, whose callback clears isUploading.
        if (viewModel.profile?.avatarCropAction == StoryAction.ACTION_GET_CROP_URL) {
            viewModel.viewModelScope.launch { AvatarUrlUpdater(viewModel, url, UrlType.TYPE_CROP) }
        } else {
            viewModel.updateAvatar(url) { viewModel.mutableUiState.update { it.copy(isUploading = false) } }
        }
    }

    private fun handleUploadError(url: String, errorCode: Int) {
        viewModel.viewModelScope.launch { AvatarUrlUpdater(viewModel, url, UrlType.TYPE_SOURCE) }
    }

}
