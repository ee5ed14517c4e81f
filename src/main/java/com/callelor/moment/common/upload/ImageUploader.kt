/*
 * ImageUploader runs uploads of raw bytes or of files on Dispatchers.IO. The byte path hands off
 * to fileUploadLambda, and the file path hands off to a ReadFileUpload that is built and then
 * invoked. Both pass the uploader itself along with the caller's scene, project ids, EXIF map and
 * progress callback. A null config falls back to ImageUploadConfig.ORIGINAL for bytes but to
 * defaultConfig for files. The internal helpers for HTTP error text, MIME lookup and image checks,
 * and the shared httpClient, live on the instance.
 */
package com.callelor.moment.common.upload

import app.locale.LocaleStrings
import app.oss.OssUploadAndRegisterUseCase
import com.callelor.moment.common.CommonStrings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.BooleanFlag
import upload.model.UploadResponse
import retrofit2.HttpException
import java.io.File

/**
 * uploadFile uses defaultConfig whenever its config argument is omitted or null, and uploadConfig
 * just returns this same instance.
 */
class ImageUploader(val defaultConfig: ImageUploadConfig = ImageUploadConfig.DEFAULT) {
    val uploadConfig get() = defaultConfig

    companion object {
        private const val KEY_DISABLE_OSS_UPLOAD = "KEY_DISABLE_OSS_UPLOAD"

        /**
         * The flag object is created lazily on first access and is shared by every ImageUploader,
         * and its default value is false.
         */
        val disableOssUploadCache by lazy { BooleanFlag(KEY_DISABLE_OSS_UPLOAD, false) }
    }

    internal val httpClient = OssUploadAndRegisterUseCase()

    /**
     * Only the nine listed status codes get their own string, and any other code, such as 429,
     * gets the generic failure message formatted with that number.
     */
    internal fun getHttpErrorMessage(e: HttpException): String = when (val code = e.code()) {
        400 -> LocaleStrings.getString(CommonStrings.common_request_param_error)
        401 -> LocaleStrings.getString(CommonStrings.common_unauthorized)
        403 -> LocaleStrings.getString(CommonStrings.common_forbidden)
        404 -> LocaleStrings.getString(CommonStrings.common_resource_not_found)
        408 -> LocaleStrings.getString(CommonStrings.common_request_timeout)
        500 -> LocaleStrings.getString(CommonStrings.common_server_error)
        502 -> LocaleStrings.getString(CommonStrings.common_gateway_error)
        503 -> LocaleStrings.getString(CommonStrings.common_service_unavailable)
        504 -> LocaleStrings.getString(CommonStrings.common_gateway_timeout)
        else -> LocaleStrings.getString(CommonStrings.common_network_request_failed, e.code())
    }

    /** Map a file name's extension to its MIME type */
    internal fun getMimeTypeFromFileName(fileName: String): String = fileName.lowercase().let { fileName -> when {
        // Suffix matching ignores case, so "a.JPG" maps to image/jpeg and
        // isImageFile returns true for it.
        fileName.endsWith(".jpg") || fileName.endsWith(".jpeg") -> "image/jpeg"
        fileName.endsWith(".png") -> "image/png"
        fileName.endsWith(".gif") -> "image/gif"
        fileName.endsWith(".webp") -> "image/webp"
        // Video formats
        fileName.endsWith(".mp4") -> "video/mp4"
        fileName.endsWith(".mov") -> "video/quicktime"
        fileName.endsWith(".avi") -> "video/x-msvideo"
        // Audio formats
        fileName.endsWith(".mp3") -> "audio/mpeg"
        fileName.endsWith(".wav") -> "audio/wav"
        // Document formats
        fileName.endsWith(".pdf") -> "application/pdf"
        fileName.endsWith(".doc") -> "application/msword"
        // The ".doc" check above cannot catch "report.docx", because that name does not end with
        // ".doc", so the order of these two branches is harmless.
        fileName.endsWith(".docx") ->
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        // Names with no extension or an unlisted one, such as "notes" or "a.zip", fall through to
        // application/octet-stream.
        fileName.endsWith(".txt") -> "text/plain"
        else -> "application/octet-stream"
    } }

    /** Check if the file is an image based on its MIME type */
    internal fun isImageFile(mimeType: String): Boolean = mimeType.startsWith("image/")

    /**
     * When mimeType is omitted, it is derived from originalFileName, so "IMG_1.JPG" gives
     * image/jpeg. The default config is ORIGINAL, which turns scaling off, unlike uploadFile.
     */
    suspend fun uploadBinaryData(
        scene: Int,
        localProjectId: String? = null,
        projectId: String? = null,
        binaryData: ByteArray,
        originalFileName: String,
        mimeType: String = getMimeTypeFromFileName(originalFileName),
        config: ImageUploadConfig? = ImageUploadConfig.ORIGINAL,
        callback: ((bytesWritten: Long, contentLength: Long, progress: Int) -> Unit)? = null,
        exifData: Map<String, String>? = null,
    ): Result<UploadResponse> = withContext(Dispatchers.IO) {
        // filePath keeps the full name given, while fileName keeps only its last segment, so
        // "/tmp/x/b.png" yields "b.png". The listener reorders its (progress, written, total)
        // arguments into the caller's (written, total, progress).
        fileUploadLambda(
            data = binaryData,
            options = config ?: ImageUploadConfig.ORIGINAL,
            uploader = this@ImageUploader,
            filePath = originalFileName,
            fileName = File(originalFileName).name,
            mimeType = mimeType,
            bizType = scene,
            bizId = localProjectId,
            extra = projectId,
            extraParams = exifData,
            progressListener = callback?.let { cb -> { progress, written, total -> cb(written, total, progress) } },
        )
    }

    // 从文件上传
    suspend fun uploadFile(
        scene: Int,
        localProjectId: String? = null,
        projectId: String? = null,
        file: File,
        customName: String? = null,
        mimeType: String? = null,
        config: ImageUploadConfig? = defaultConfig, // 使用默认配置
        callback: ((bytesWritten: Long, contentLength: Long, progress: Int) -> Unit)? = null,
        exifData: Map<String, String>? = null,
    ): Result<UploadResponse> = withContext(Dispatchers.IO) {
        // The ReadFileUpload is constructed and immediately invoked, and a null mimeType reaches
        // it unchanged as initialMimeType.
        ReadFileUpload(
            file = file,
            customName = customName,
            initialMimeType = mimeType,
            uploader = this@ImageUploader,
            scene = scene,
            localProjectId = localProjectId,
            projectId = projectId,
            listener = config ?: defaultConfig,
            callback = callback,
            exifData = exifData,
        )()
    }
}
