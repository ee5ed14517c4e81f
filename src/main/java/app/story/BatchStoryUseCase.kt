/*
 * Fetches details for several stories in one call through AttributionApi and folds the outcome
 * into a StoryResult, so callers branch on Success or Error instead of reading the raw response.
 */
package app.story

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.feed.StoryBatchRequest
import com.callelor.moment.home.page.attribution.api.AttributionApi
import com.callelor.moment.home.page.attribution.api.getService
import errors.ErrorMessages
import logging.AppLogger
import logging.getLogWTF

/**
 * 业务逻辑层：批量获取故事详情
 */
class BatchStoryUseCase {

    private val api: AttributionApi = AttributionApi.getService()

    suspend fun fetchBatchStories(ids: List<String>?): StoryResult {
        return try {
            AppLogger.info(TAG, "Getting batch story details for ids: $ids")

            // Ids go into the request as given, null included, with no empty check here.
            val request = StoryBatchRequest(ids)
            val response = api.fetchBatch(request)

            // A successful response whose data is null still yields Error with the response
            // message and code, without logging.
            if (response.isSuccess) {
                val data = response.data
                if (data != null) {
                    StoryResult.Success(data)
                } else {
                    StoryResult.Error(response.responseMsg(), response.code)
                }
            } else {
                val errorMsg = response.responseMsg()
                val errorCode = response.code
                AppLogger.error(TAG, "Failed to get batch story details, code: $errorCode, msg: ${response.msg}")

                // 返回错误消息和错误码
                StoryResult.Error(errorMsg, response.code)
            }

        } catch (e: Exception) {
            // Any Exception thrown above is logged, passed to getLogWTF and turned into an Error
            // with the generic message and no code.
            AppLogger.error(TAG, "Error getting batch story details: ${e.message}")
            getLogWTF(e)
            StoryResult.Error(ErrorMessages.genericError())
        }
    }

    companion object {
        private const val TAG = "BatchStoryUseCase"
    }
}
