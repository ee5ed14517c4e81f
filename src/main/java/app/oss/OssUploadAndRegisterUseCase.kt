/*
 * Uploads a byte array to object storage, then registers the resulting storage path with the
 * server, and folds both steps into one UploadOutcome. execute switches to the IO dispatcher and
 * runs the storage upload. Only on success does it pass the returned path to registerPathToServer.
 * An upload failure returns early as UploadError, without contacting the server. Both helper use
 * cases are created lazily on first use and reused by later calls on the same instance.
 * Registration yields UploadSuccess only when the server response carries data; otherwise
 * UploadFailure carries a code and message.
 */
package app.oss

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import upload.model.UploadResponse
import usecase.UploadByPathUseCase

class OssUploadAndRegisterUseCase {

    private val ossFileUploadUseCase by lazy {
        OssFileUploadUseCase()
    }

    private val uploadByPathUseCase by lazy {
        UploadByPathUseCase()
    }

    companion object {
        private const val TAG = "OssUploadAndRegisterUseCase"
    }

    /**
     * scene defaults to 1, and bizType, extra and params are passed unchanged to registration,
     * while contentType reaches only the storage upload.
     */
    suspend fun execute(
        data: ByteArray,
        filePath: String,
        scene: Int = 1,
        bizType: String? = null,
        extra: String? = null,
        contentType: String? = null,
        params: Map<String, String>? = null
    ): UploadOutcome {
        return withContext(Dispatchers.IO) {
            AppLogger.info(TAG, "Starting OSS upload, scene=$scene, data size=${data.size}")

            val uploadResult = withContext(Dispatchers.IO) {
                ossFileUploadUseCase.execute(data, filePath, contentType)
            }

            // Handle upload result
            when (uploadResult) {
                is OssFileUploadUseCase.UploadResult.Success -> {
                    // The path returned by the storage upload, not the caller's filePath, is the
                    // one registered with the server.
                    val ossPath = uploadResult.data.filePath
                    AppLogger.info(
                        TAG,
                        "OSS file upload successful, ossPath: $ossPath"
                    )

                    // The registration outcome is the last expression of the when, so it becomes
                    // the value returned by withContext and by execute.
                    registerPathToServer(scene, ossPath, bizType, extra, params)
                }

                is OssFileUploadUseCase.UploadResult.Failed -> {
                    AppLogger.error(
                        TAG,
                        "OSS file upload failed: ${uploadResult.message}"
                    )
                    return@withContext UploadOutcome.UploadError(uploadResult.message)
                }
            }
        }
    }

    private suspend fun registerPathToServer(
        scene: Int,
        ossPath: String,
        bizType: String?,
        extra: String?,
        params: Map<String, String>?
    ): UploadOutcome {
        AppLogger.info(
            TAG,
            "Registering path to server: $ossPath"
        )

        val registerResult = withContext(Dispatchers.IO) {
            uploadByPathUseCase.uploadByPath(
                ossPath = ossPath,
                scene = scene,
                bizType = bizType,
                extra = extra,
                params = params
            )
        }

        return when (registerResult) {
            is UploadByPathUseCase.UploadByPathResult.UploadByPathSuccess -> {
                AppLogger.info(
                    TAG,
                    "Path registration successful"
                )
                // A success result whose data is null is still reported as UploadFailure, and a
                // missing response code becomes -1; for example, data null and code null give
                // UploadFailure(-1, "Upload response data is null").
                val uploadResponse: UploadResponse? = registerResult.response.data
                if (uploadResponse != null) {
                    return UploadOutcome.UploadSuccess(uploadResponse)
                }

                val code = registerResult.response.code ?: -1
                UploadOutcome.UploadFailure(
                    code = code,
                    message = "Upload response data is null"
                )
            }

            is UploadByPathUseCase.UploadByPathResult.UploadByPathFailure -> {
                AppLogger.error(
                    TAG,
                    "Path registration failed: ${registerResult.message}"
                )
                // The failure's own code and message pass through unchanged.
                UploadOutcome.UploadFailure(
                    code = registerResult.code,
                    message = registerResult.message
                )
            }
        }
    }
}
