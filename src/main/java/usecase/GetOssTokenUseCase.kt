package usecase

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.upload.UploadApiHolder
import logging.AppLogger
import upload.model.OSSTokenResponse

sealed class GetOssTokenResult {
    data class GetOssTokenSuccess(val token: OSSTokenResponse) : GetOssTokenResult()
    data class GetOssTokenFailure(val message: String) : GetOssTokenResult()
}

/**
 * Fetches STS credentials with GET cloud/sts_token. Synchronous, for the OSS SDK's credential
 * provider, which asks from its own worker thread.
 */
class GetOssTokenUseCase {

    fun getOssToken(): GetOssTokenResult {
        return try {
            val response = UploadApiHolder.getInstance().getStsToken().execute().body()
            val token = response?.data
            if (response.isSuccess() && token != null) {
                GetOssTokenResult.GetOssTokenSuccess(token)
            } else {
                GetOssTokenResult.GetOssTokenFailure(response?.responseMsg() ?: "empty response")
            }
        } catch (e: Exception) {
            AppLogger.error(TAG, "getOssToken failed: ${e.message}")
            GetOssTokenResult.GetOssTokenFailure(e.message ?: e.toString())
        }
    }

    companion object {
        private const val TAG = "GetOssTokenUseCase"
    }
}
