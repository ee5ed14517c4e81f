package usecase

import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.upload.UploadApiHolder
import upload.model.PathUploadRequest
import upload.model.UploadResponse

/**
 * Registers an object already put to OSS with POST oss/sts/upload; the server answers with the
 * file's path and theme colour.
 */
class UploadByPathUseCase {

    sealed class UploadByPathResult {
        data class UploadByPathSuccess(val response: BaseResponse<UploadResponse>) : UploadByPathResult()
        data class UploadByPathFailure(val code: Int, val message: String) : UploadByPathResult()
    }

    suspend fun uploadByPath(
        ossPath: String,
        scene: Int,
        bizType: String? = null,
        extra: String? = null,
        params: Map<String, String>? = null,
    ): UploadByPathResult {
        return try {
            val response = UploadApiHolder.getInstance().getOssStsToken(
                PathUploadRequest(scene = scene, filePath = ossPath, localProjectId = bizType, projectId = extra, exifData = params)
            )
            if (response.isSuccess()) {
                UploadByPathResult.UploadByPathSuccess(response)
            } else {
                UploadByPathResult.UploadByPathFailure(response.code ?: -1, response.responseMsg())
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            UploadByPathResult.UploadByPathFailure(-1, e.message ?: e.toString())
        }
    }
}
