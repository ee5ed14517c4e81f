/*
 * Uploads one ImageData through an ImageUploader and reports the outcome only through callbacks.
 * An image that already has a CDN path is reported at once without uploading. Otherwise a local
 * helper picks a file, cached-bytes or bitmap upload from the image type and returns a Result, or
 * null once it has reported the error itself. That Result is then mapped to a single callback
 * call. The three overloads at the end only rename parameters and forward to the first.
 */
package app.jalrarel

import app.deeplink.BitmapLoader
import app.locale.LocaleStrings
import cache.CacheWriter
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.upload.ImageUploadConfig
import com.callelor.moment.common.upload.ImageUploader
import com.callelor.moment.common.upload.UploadException
import com.callelor.moment.home.HomeStringIds
import com.callelor.moment.home.page.data.ImageData
import com.callelor.moment.home.page.data.ImageType
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import upload.model.UploadResponse

/**
 * On every path shown, exactly one of onSuccess and onError is called, and failures detected
 * locally use code -1.
 */
suspend fun ImageUploader.uploadImage(imageData: ImageData,
                        config: ImageUploadConfig = uploadConfig,
                        uploadType: Int,
                        localProjectId: String? = null,
                        projectId: String? = null,
                        onSuccess: (path: String, themeColor: String) -> Unit = { _, _ -> },
                        onError: (message: String, code: Int) -> Unit = { _, _ -> }) {

    // A non-blank cdnPath is treated as done: it and the stored themeColor go straight to
    // onSuccess with no network call.
    if (imageData.cdnPath.isNotBlank()) {
        onSuccess(imageData.cdnPath, imageData.themeColor)
        return
    }

    // Returns null when the error has already been reported through onError
    suspend fun ImageUploader.uploadImageDataInternal(imageData: ImageData): Result<UploadResponse>? {
        return when (imageData.type) {
            ImageType.TYPE_ALBUM -> {
                val file = File(imageData.path)
                // Album images are sent as the file at path, with no existence check here.
                uploadFile(uploadType, localProjectId, projectId, file, exifData = imageData.exifData, config = config)
            }

            ImageType.TYPE_CACHE -> {
                val cachePath = imageData.path
                val cacheData = CacheWriter.readBytes(cachePath)
                // Missing cache bytes end the upload here with an error.
                if (cacheData == null) {
                    onError(LocaleStrings.getString(HomeStringIds.home_ai_cache_data_not_exist), -1)
                    return null
                }
                uploadBinaryData(
                    uploadType, localProjectId, projectId, cacheData,
                    originalFileName = cachePath,
                    exifData = imageData.exifData,
                    config = config
                )
            }

            ImageType.TYPE_BITMAP -> {
                // Bitmap encoding runs on Dispatchers.IO; a null bitmapData also yields null and
                // falls into the error below.
                val bitmapData = withContext(Dispatchers.IO) {
                    imageData.bitmapData?.let { BitmapLoader.bitmapToByteArray(it) }
                }
                if (bitmapData == null) {
                    onError(LocaleStrings.getString(HomeStringIds.home_ai_image_data_not_exist), -1)
                    return null
                }
                uploadBinaryData(
                    uploadType, localProjectId, projectId, bitmapData,
                    originalFileName = imageData.path.ifBlank { "${System.currentTimeMillis()}.png" },
                    exifData = imageData.exifData,
                    config = config
                )
            }

            else -> {
                // Any other image type is reported as unsupported and nothing is uploaded.
                onError(LocaleStrings.getString(HomeStringIds.home_ai_unsupported_image_type), -1)
                null
            }
        }
    }

    // A null result means onError has already run, so nothing more is reported.
    val result = uploadImageDataInternal(imageData) ?: return
    result.onFailure { e ->
        if (e is UploadException) {
            // UploadException keeps its own message and code; any other failure uses its message,
            // or the generic upload-failed string if it has none, with code -1.
            onError(e.errorMessage, e.code)
        } else {
            onError(e.message ?: LocaleStrings.getString(CommonStrings.common_upload_failed), -1)
        }
    }.onSuccess { response ->
        val cloudPath = response.filePath
        // A successful response with a null or blank filePath is still reported as an error; a
        // missing themeColor becomes an empty string.
        if (!cloudPath.isNullOrBlank()) {
            onSuccess(cloudPath, response.themeColor ?: "")
        } else {
            onError(LocaleStrings.getString(HomeStringIds.home_ai_upload_success_no_path), -1)
        }
    }
}

/**
 * [uploadImage] under the names the creator's upload job passes its arguments by; [uploadKey] only
 * names the job's upload and is not sent.
 */
suspend fun ImageUploader.uploadImage(
    imageData: ImageData,
    imageType: Int,
    @Suppress("UNUSED_PARAMETER") uploadKey: String,
    onSuccess: (path: String, themeColor: String) -> Unit,
    onFailure: (message: String, code: Int) -> Unit,
) = uploadImage(imageData, uploadType = imageType, onSuccess = onSuccess, onError = onFailure)

/** [uploadImage] under the names the avatar upload passes its arguments by. */
suspend fun ImageUploader.uploadImage(
    data: ImageData,
    type: Int,
    onSuccess: (path: String, themeColor: String) -> Unit,
    onFail: (message: String, code: Int) -> Unit,
) = uploadImage(data, uploadType = type, onSuccess = onSuccess, onError = onFail)

/** [uploadImage] under the failure callback's name the role, style and refer-image uploads pass. */
suspend fun ImageUploader.uploadImage(
    imageData: ImageData,
    uploadType: Int,
    localProjectId: String? = null,
    projectId: String? = null,
    onSuccess: (path: String, themeColor: String) -> Unit,
    onFailure: (message: String, code: Int) -> Unit,
) = uploadImage(imageData, uploadType = uploadType, localProjectId = localProjectId, projectId = projectId, onSuccess = onSuccess, onError = onFailure)
