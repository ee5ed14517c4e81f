/*
 * Uploads a byte array as one file and returns the server's UploadResponse wrapped in a Result.
 * The bytes first pass through an optional processor from ImageUploadConfig. Image MIME types with
 * scaling enabled are then compressed by ImageRequestFactory, with a second RGB_565 pass when the
 * result is still large. The final bytes go to uploader.httpClient, and only an outcome that is
 * neither success nor failure leads to a multipart POST through UploadApiHolder with optional
 * progress reporting. Exceptions become UploadException with localized messages, while coroutine
 * cancellation keeps propagating.
 */
package com.callelor.moment.common.upload

import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import logging.DebugSettings
import logging.Logger2
import app.context.ImageRequestFactory
import kotlinx.coroutines.CoroutineScope
import app.locale.LocaleStrings
import errors.ErrorMessages
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.oss.UploadOutcome
import upload.model.UploadRequestBody
import upload.model.UploadResponse
import json.GsonHelper
import com.callelor.moment.common.upload.UploadScene as DataHandlersImpl

/**
 * 上传文件主体：空检查 → 预处理/图片压缩 → OSS 上传，出错时降级到 /oss/upload。
 *
 * 各个报错分支：
 * 1. 空数据 → Result.failure(IllegalArgumentException(data_empty))
 * 2. OSS UploadSuccess → Result.success
 * 3. OSS UploadFailure 或服务器错误 → Result.failure(UploadException(code, msg))
 * 4. 异常 → Result.failure(UploadException(-1, 对应错误消息))，协程取消异常重新抛出
 */
internal suspend fun CoroutineScope.fileUploadLambda(
    data: ByteArray,
    options: ImageUploadConfig,
    uploader: ImageUploader,
    filePath: String,
    fileName: String,
    mimeType: String,
    bizType: Int,
    bizId: String?,
    extra: String?,
    extraParams: Map<String, String>?,
    progressListener: ((Int, Long, Long) -> Unit)?
): Result<UploadResponse> {

    // Each processing step replaces this reference, so later steps and both upload paths see the
    // latest bytes.
    var imageBytes = data

    return try {
        // 第 1 步：空检查
        if (imageBytes.isEmpty()) {
            // This is an IllegalArgumentException, not an UploadException, so callers that only
            // check for UploadException will not match it.
            return Result.failure(
                IllegalArgumentException(
                    LocaleStrings.getString(CommonStrings.common_data_empty)
                )
            )
        }

        // 第 2 步：预处理与图片压缩（压缩仅对开启缩放且 isImageFile 的文件生效）
        val processor = options.getImageProcessor()
        val quality = options.imageQuality
        if (processor != null) {
            val processed = processor(imageBytes)
            // A processor that returns null leaves the previous bytes in place.
            if (processed != null) {
                imageBytes = processed
            }
        }

        // Scaling runs after the processor, so it compresses the processed bytes.
        if (options.enableImageScale && uploader.isImageFile(mimeType)) {
            val scaleWidth = options.getScaleWidth()
            val scaleHeight = options.getScaleHeight()
            imageBytes = ImageRequestFactory.compressImage(
                scaleWidth, scaleHeight, quality, imageBytes
            )

            // 压缩后仍 >= 5MB 时进行 RGB_565 强制压缩
            val imgSizeMB = imageBytes.size.toFloat() / 1024 / 1024
            // Example: 6,291,456 bytes gives 6.0 MB, which triggers the RGB_565 pass, while 4.9 MB
            // skips it.
            if (imgSizeMB >= 5.0f) {
                imageBytes = ImageRequestFactory.forceCompressRgb565(quality, imageBytes)
                // imgSizeMB still holds the size before the forced pass, so this log shows both
                // the before and after sizes.
                Logger2.logWTF("图片大小${imgSizeMB}MB>=5MB，已进行RGB_565强制压缩，压缩后大小${imageBytes.size.toFloat() / 1024 / 1024}MB", "ImageUpload")
            }
        }

        // 第 3 步：尝试 OSS 上传，出错时降级到 /oss/upload
        // 调试模式关闭 OSS → 直接返回 UploadError 走 fallback
        val ossDisabled = DebugSettings.isDebugMode() && ImageUploader.disableOssUploadCache.get()
        val ossOutcome = if (ossDisabled) {
            Logger2.logWTF("OSS上传已禁用（调试模式），降级到 /oss/upload", "ImageUpload")
            UploadOutcome.UploadError("OSS上传已禁用（调试模式）")
        } else {
            uploader.httpClient.execute(imageBytes, fileName, bizType, bizId, extra, params = extraParams)
        }

        // Any outcome other than UploadSuccess or UploadFailure, such as the UploadError above,
        // falls through to the multipart fallback.
        if (ossOutcome is UploadOutcome.UploadSuccess) {
            return Result.success(ossOutcome.data)
        }

        // OSS 返回失败时直接返回 UploadException，不降级
        if (ossOutcome is UploadOutcome.UploadFailure) {
            return Result.failure(UploadException(ossOutcome.code, ossOutcome.message))
        }

        // 第 4 步：降级到 /oss/upload
        val mediaType = mimeType.toMediaType()
        val requestBody = if (progressListener != null) {
            UploadRequestBody(imageBytes, mediaType) { bytesWritten, contentLength ->
                val progress = (bytesWritten.toDouble() / contentLength * 100).toInt()
                progressListener(progress, bytesWritten, contentLength)
            }
        } else {
            imageBytes.toRequestBody(mediaType)
        }
        val filePart = MultipartBody.Part.createFormData(
            name = "file",
            filename = fileName,
            body = requestBody
        )

        val extraParamsJson = if (extraParams != null) GsonHelper.toJson(extraParams) else null
        // The scene part comes from bizType; bizId is sent as localProjectId and extra as
        // projectId, and a null value sends no part for that field.
        val response = UploadApiHolder.getInstance().uploadImage(
            file = filePart,
            scene = DataHandlersImpl.getRequestBody(bizType),
            localProjectId = bizId?.toRequestBody(),
            projectId = extra?.toRequestBody(),
            exifData = extraParamsJson?.toRequestBody()
        )

        if (response.isSuccess) {
            val body = response.data
            // A successful response without data is reported as a plain Exception rather than an
            // UploadException.
            if (body != null) {
                Result.success(body)
            } else {
                Result.failure(Exception(response.responseMsg()))
            }
        } else {
            // A missing response code is reported as -1.
            Result.failure(UploadException(response.code ?: -1, response.responseMsg()))
        }

    } catch (e: kotlinx.coroutines.CancellationException) {
        // 协程取消异常必须重新抛出
        throw e
    } catch (e: retrofit2.HttpException) {
        // The HTTP status code is kept as the UploadException code.
        Logger2.getLogWTF(e)
        Result.failure(UploadException(e.code(), uploader.getHttpErrorMessage(e)))
    } catch (e: java.net.SocketTimeoutException) {
        // These two handlers must stay above the IOException handler, because both exceptions are
        // IOException subclasses and would otherwise get the generic network message.
        Logger2.getLogWTF(e)
        Result.failure(UploadException(-1, LocaleStrings.getString(CommonStrings.common_connection_timeout)))
    } catch (e: java.net.UnknownHostException) {
        Logger2.getLogWTF(e)
        Result.failure(UploadException(-1, LocaleStrings.getString(CommonStrings.common_network_connect_failed)))
    } catch (e: java.io.IOException) {
        Logger2.getLogWTF(e)
        Result.failure(UploadException(-1, LocaleStrings.getString(CommonStrings.common_network_exception)))
    } catch (e: Exception) {
        Logger2.getLogWTF(e)
        // If the exception has no message, the default error message is used.
        Result.failure(UploadException(-1, e.message ?: ErrorMessages.defaultErrorMessage()))
    }
}
