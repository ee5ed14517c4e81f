package topic.stories

import util.bytes.CollectionUtils.getSafeSize
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.topic.api.TopicApi
import com.callelor.moment.home.page.topic.api.TopicApiHolder
import logging.AppLogger
import logging.getLogWTF
import errors.ErrorMessages
import kotlin.coroutines.cancellation.CancellationException
import topic.stories.StoriesResult as GetTopicStoriesResult

/**
 * Get aggregation page stories use case
 * 获取聚合页面 Stories 用例
 */
class GetTopicStoriesUseCase {

    companion object {
        private const val TAG = "GetTopicStoriesUseCase"
    }

    private val topicApi: TopicApi = TopicApiHolder.getInstance()

    /**
     * Get aggregation stories
     * 获取聚合页面 Stories
     *
     * @param type Aggregation type / 聚合类型
     * @param id Aggregation ID / 聚合 ID
     * @param cursor Pagination cursor / 分页游标
     * @param limit Limit count / 限制数量
     * @return Stories result / Stories 结果
     */
    suspend fun execute(
        type: String = "topic",
        id: String,
        cursor: String? = null,
        limit: Int = 20
    ): GetTopicStoriesResult {
        // Any exception thrown by the request, other than cancellation, ends up as a Failure, so
        // callers never have to catch.
        return try {
            AppLogger.info(TAG, "Getting aggregation stories, type: $type, id: $id, cursor: $cursor")

            val response = topicApi.getTopicStories(
                type = type,
                id = id,
                cursor = cursor,
                limit = limit
            )

            // A success flag with null data still counts as a failure, so StoriesSuccess always
            // carries data.
            if (response.isSuccess() && response.data != null) {
                val storiesData = response.data!!
                AppLogger.info(TAG, "Successfully got aggregation stories: ${getSafeSize(storiesData.stories)}, hasMore: ${storiesData.hasMore}")
                GetTopicStoriesResult.StoriesSuccess(storiesData)
            } else {
                val errorMsg = response.responseMsg()
                AppLogger.error(TAG, "Failed to get aggregation stories, code: ${response.code}, msg: ${response.msg}")
                // Callers get the message from responseMsg(), while the log above keeps the raw
                // code and msg.
                GetTopicStoriesResult.Failure(errorMsg, response.code)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "Error getting aggregation stories: ${e.message}")
            getLogWTF(e)
            // A null code tells callers this failure came from a thrown error, not from a server
            // response.
            GetTopicStoriesResult.Failure(ErrorMessages.defaultErrorMessage(), null)
        }
    }
}
