/*
 * Uploads a byte array to Alibaba Cloud OSS on the IO dispatcher and reports the outcome as a
 * sealed Success or Failed value instead of throwing. The invoke operator forwards to execute.
 * execute gets a client from OssClientProvider and reads the bucket, endpoint, region and path
 * prefix from the "oss" config group, falling back to constants. It then builds a per-user object
 * key and makes a synchronous putObject call. Every caught exception calls
 * OssClientProvider.invalidate() before returning Failed.
 */
package app.oss

import app.config.ConfigManager
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import json.GsonHelper
import logging.AppLogger
import logging.Logger2 as LogUtils
import ltyb.UserSession
import oss.credentials.OssClientProvider
import util.bytes.DebugConfig
import java.util.UUID

/**
 * 阿里云 OSS 文件上传用例
 *
 * 负责将文件数据上传到阿里云 OSS，获取 OSS 相对路径
 *
 * 使用 OSS Android SDK
 */
class OssFileUploadUseCase {

    /**
     * 上传结果
     */
    sealed class UploadResult {
        /**
         * 上传成功
         * @param data OSS 上传结果
         */
        data class Success(val data: OssFileUploadResult) : UploadResult()

        /**
         * 上传失败
         * @param message 错误信息
         */
        data class Failed(val message: String) : UploadResult()
    }

    /**
     * 执行文件上传到 OSS
     *
     * @param fileBytes 文件二进制数据（如图片压缩后的字节数组）
     * @param fileName 文件名（用于生成 OSS 对象名）
     * @param contentType 文件 MIME 类型，如：image/jpeg
     * @return UploadResult，上传成功时包含 OSS 路径等信息
     */
    /** [execute] as a call on the use case (the voice clone upload). */
    suspend operator fun invoke(fileBytes: ByteArray, fileName: String, contentType: String? = null): UploadResult =
        execute(fileBytes, fileName, contentType)

    /**
     * All work runs inside withContext(Dispatchers.IO) because putObject blocks. Every path,
     * including caught exceptions, returns an UploadResult.
     */
    suspend fun execute(
        fileBytes: ByteArray,
        fileName: String,
        contentType: String? = null
    ): UploadResult = withContext(Dispatchers.IO) {

        try {
            AppLogger.info(TAG, "Starting OSS file upload, fileName=$fileName, data size=${fileBytes.size}")


            // The UUID prefix gives each object a distinct name even when fileName repeats, so
            // "a.jpg" becomes "<uuid>_a.jpg". fileName is used unchanged, so any slashes in it add
            // path levels.
            val objectName: String = UUID.randomUUID().toString() + "_" + fileName
            val client = OssClientProvider.getClient()
            // A null client ends the upload with Failed before config is read or any request is
            // sent.
            if (client == null) {
                return@withContext UploadResult.Failed("Failed to initialize OSS client")
            }

            val ossConfig = ConfigManager.getConfigGroup("oss")

            // A missing group, missing key or null value falls back to a constant, and the prefix
            // fallback is chosen by DebugConfig.isDebug(). A non-String value makes the cast throw
            // ClassCastException, which the generic handler turns into Failed.
            val filePathPrefix = ossConfig?.get("file_path_prefix") as String? ?: if(DebugConfig.isDebug()) {
                DEFAULT_FILE_PATH_PREFIX_DEBUG
            } else {
                DEFAULT_FILE_PATH_PREFIX_PROD
            }

            val bucketName = ossConfig?.get("bucket_name") as String? ?: DEFAULT_BUCKET_NAME

            val endPoint = ossConfig?.get("endpoint") as String? ?: DEFAULT_END_POINT
            val regionStr = ossConfig?.get("region") as String? ?: DEFAULT_REGION

            // Only the prefix and bucket are checked; a blank endpoint or region from config is
            // passed through into the result.
            if (filePathPrefix.isNotBlank() && bucketName.isNotBlank()) {
                // Leading slashes are stripped so the key never starts with "/". For example,
                // prefix "/temp/test", user id 42 and object name "u_a.jpg" give
                // "temp/test/42/u_a.jpg".
                val path = filePathPrefix.trimStart('/')
                val objectKey = "$path/${UserSession.getUserId()}/$objectName"

                AppLogger.info(TAG, "Uploading to bucket: $bucketName, object: $objectKey")


                val putRequest = PutObjectRequest(bucketName, objectKey, fileBytes)
                val metadata = ObjectMetadata()
                if (contentType != null) {
                    metadata.contentType = contentType
                }
                metadata.setHeader("x-oss-storage-class", "Standard") // 存储类型：标准存储
                metadata.setHeader("x-oss-forbid-overwrite", "true") // 禁止同名文件覆盖
                putRequest.metadata = metadata

                // Failures of this call arrive as ClientException or ServiceException and are
                // handled by the catch blocks below.
                val result = client.putObject(putRequest)

                AppLogger.info(TAG, "OSS upload response: ${GsonHelper.toJson(result)}")

                // Only status 200 counts as success; any other code is reported in the Failed
                // message.
                if (result.statusCode == 200) {
                    // The leading slash is restored, so the key above becomes
                    // "/temp/test/42/u_a.jpg", the form documented on OssFileUploadResult.ossPath.
                    val ossPath = "/" + objectKey

                    AppLogger.info(TAG, "OSS file upload successful, ossPath: $ossPath")

                    return@withContext UploadResult.Success(
                        OssFileUploadResult(
                            ossPath = ossPath,
                            bucketName = bucketName,
                            objectKey = objectKey,
                            endpoint = endPoint,
                            region = regionStr
                        )
                    )
                } else {
                    return@withContext UploadResult.Failed("OSS upload failed, statusCode: ${result.statusCode}")
                }

            } else {
                return@withContext UploadResult.Failed("OSS config invalid, filePathPrefix:$filePathPrefix, bucketName:$bucketName")
            }


        } catch (e: ClientException) {
            // Each handler logs the error twice, invalidates the provider's client and maps the
            // exception message into Failed. The SDK-specific exceptions are caught before the
            // generic Exception.
            AppLogger.error(TAG, "OSS client exception: ${e.message}")
            LogUtils.logE(e.toString(), TAG)
            OssClientProvider.invalidate()
            UploadResult.Failed("OSS client error: ${e.message}")
        } catch (e: ServiceException) {
            AppLogger.error(TAG, "OSS service exception: ${e.message}")
            LogUtils.logE(e.toString(), TAG)
            OssClientProvider.invalidate()
            UploadResult.Failed("OSS service error: ${e.message}")
        } catch (e: Exception) {
            AppLogger.error(TAG, "Unexpected error: ${e.message}")
            LogUtils.logE(e.toString(), TAG)
            OssClientProvider.invalidate()
            UploadResult.Failed("Upload failed: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "OssFileUploadUseCase"

        /**
         * These defaults apply only when the "oss" config group lacks the matching key.
         */
        private const val DEFAULT_BUCKET_NAME = "sh-base"
        private const val DEFAULT_END_POINT = "https://oss-cn-shanghai.aliyuncs.com"
        private const val DEFAULT_REGION = "cn-shanghai"


        private const val DEFAULT_FILE_PATH_PREFIX_DEBUG = "temp/test"
        private const val DEFAULT_FILE_PATH_PREFIX_PROD = "temp/prod"
    }
}
