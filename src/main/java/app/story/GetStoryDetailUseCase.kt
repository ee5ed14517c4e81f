/*
 * Loads one story's detail through AttributionApi and maps the response to StoryDetailResult,
 * logging each attempt and its outcome. Error.errorCode carries the raw response code, which the
 * companion's public constants can be compared against.
 */
package app.story

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.attribution.api.AttributionApi
import com.callelor.moment.home.page.attribution.api.getService
import errors.ErrorMessages
import logging.AppLogger
import logging.getLogWTF

/**
 * 业务逻辑层：获取故事详情
 */
class GetStoryDetailUseCase {

    private val api: AttributionApi = AttributionApi.getService()

    /**
     * Null ids are sent as given. Any thrown Exception other than cancellation becomes an Error with
     * a generic message and no code.
     */
    suspend fun fetchStoryDetail(storyId: String?, questionSheetId: String?): StoryDetailResult {
        return try {
            AppLogger.info(TAG, "Getting story detail for id: $storyId ,questionSheetId=$questionSheetId")

            val response = api.getStoryDetail(storyId, questionSheetId)

            // Success needs both isSuccess and non-null data; if either fails, the result is a
            // logged Error with the response message and code.
            if (response.isSuccess && response.data != null) {
                AppLogger.info(TAG, "Successfully got story detail for id: $storyId")
                StoryDetailResult.Success(response.data!!)
            } else {
                val errorMsg = response.responseMsg()
                AppLogger.error(TAG, "Failed to get story detail, code: ${response.code}, msg: ${response.msg}")

                // 返回错误消息和错误码
                StoryDetailResult.Error(errorMsg, response.code)
            }

        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "Error getting story detail: ${e.message}")
            getLogWTF(e)
            StoryDetailResult.Error(ErrorMessages.genericError())
        }
    }

    companion object {
        private const val TAG = "GetStoryDetailUseCase"
        // 故事相关的错误码
        const val ERROR_CODE_USER_BLOCKED = 2201
        const val ERROR_CODE_FRIENDS_ONLY = 2202
        const val ERROR_CODE_DELETED = 13 // 故事已删除
    }
}
