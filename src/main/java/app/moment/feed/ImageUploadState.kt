package app.moment.feed

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.bridge.AlbumPickerInitParam
import app.jalrarel.uploadImage
import app.locale.LocaleStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.common.upload.UploadScene
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.settings.feedback.api.FeedbackRequestBody
import com.callelor.moment.home.page.settings.feedback.api.SettingsFeedbackApiProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import ui.toast.ToastUtils
import java.io.File

/** One picked feedback image: uploading until [uploadedUrl] or [error] is set. */
data class ImageUploadItem(
    val imageData: ImageData,
    val isUploading: Boolean = true,
    val uploadedUrl: String? = null,
    val error: String? = null,
) {
    /** The picked image's local file ([ImageData.path]), as the feedback thumbnails load it. */
    val file: File get() = File(imageData.path)
}

/**
 * The feedback form: description, up to [MAX_IMAGES] images uploaded as soon as they are picked,
 * and an optional contact email, sent with POST feedback/submit.
 */
class ImageUploadState : ViewModel() {

    private val uploader = ImageUploader()

    private val _description = MutableStateFlow("")
    val description: StateFlow<String> = _description.asStateFlow()

    private val _email = MutableStateFlow("")
    val email: StateFlow<String> = _email.asStateFlow()

    val _images = MutableStateFlow<List<ImageUploadItem>>(emptyList())
    val images: StateFlow<List<ImageUploadItem>> = _images.asStateFlow()

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /** The image shown full screen; null while no preview is open. */
    val _uploadState = MutableStateFlow<Uri?>(null)
    val selectedImageUrl: StateFlow<Uri?> = _uploadState.asStateFlow()

    private val _albumPickerRequests = MutableSharedFlow<AlbumPickerInitParam?>(extraBufferCapacity = 1)
    val albumPickerRequests: SharedFlow<AlbumPickerInitParam?> = _albumPickerRequests.asSharedFlow()

    /** Opens the album picker; when the screen has set none, the request goes out on albumPickerRequests. */
    var onNavigateToAlbumPicker: ((Any?) -> Unit)? = null

    fun updateDescriptionText(text: String) {
        _description.value = text
    }

    fun updateEmailText(text: String) {
        _email.value = text
    }

    fun previewImage(image: ImageUploadItem) = ImageActionFunction(this, image, 0).invoke()

    fun removeImage(image: ImageUploadItem) = ImageActionFunction(this, image, 1).invoke()

    fun clearSelectedImage() {
        _uploadState.value = null
    }

    /** Opens the album for as many images as are still free. */
    fun addImage() {
        val free = MAX_IMAGES - _images.value.size
        if (free <= 0) return
        val request =
            AlbumPickerInitParam(
                source = "feedback",
                useMultiSelectMode = free > 1,
                imageSelectedAction = { picked: List<ImageData> ->
                    onImagesPicked(picked)
                    true
                },
                maxSelectCount = free,
            )
        onNavigateToAlbumPicker?.invoke(request) ?: _albumPickerRequests.tryEmit(request)
    }

    private fun onImagesPicked(picked: List<ImageData>) {
        val added = picked.take(MAX_IMAGES - _images.value.size).map { ImageUploadItem(it) }
        _images.update { it + added }
        added.forEach { item ->
            viewModelScope.launch {
                uploader.uploadImage(
                    imageData = item.imageData,
                    uploadType = UploadScene.FEEDBACK,
                    onSuccess = { url, _ -> updateItem(item) { it.copy(isUploading = false, uploadedUrl = url) } },
                    onError = { message, _ -> updateItem(item) { it.copy(isUploading = false, error = message) } },
                )
            }
        }
    }

    private fun updateItem(item: ImageUploadItem, change: (ImageUploadItem) -> ImageUploadItem) {
        _images.update { list -> list.map { if (it.imageData.path == item.imageData.path) change(it) else it } }
    }

    /**
     * Sends the form. An empty description is refused with a toast; only uploaded images go
     * along. [onSuccess] runs after the server accepted it.
     */
    fun submitFeedback(onSuccess: () -> Unit) {
        val content = _description.value.trim()
        if (content.isEmpty()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_enter_content))
            return
        }
        if (_loading.value) return
        _loading.value = true
        viewModelScope.launch {
            try {
                val request = FeedbackRequestBody(
                    content = content,
                    images = _images.value.mapNotNull { it.uploadedUrl }.ifEmpty { null },
                    email = _email.value.trim().ifEmpty { null },
                )
                if (SettingsFeedbackApiProvider.getApi().submitFeedback(request).isSuccess) {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_submit_success))
                    AppLogger.logFeedbackSubmit()
                    onSuccess()
                } else {
                    ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_submit_failed))
                }
            } catch (e: Exception) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_feedback_submit_failed))
            } finally {
                _loading.value = false
            }
        }
    }

    companion object {
        const val MAX_IMAGES = 4
    }
}
