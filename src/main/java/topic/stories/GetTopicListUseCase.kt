package topic.stories

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.common.bean.topic.TopicItem
import com.callelor.moment.home.page.topic.api.TopicApi
import com.callelor.moment.home.page.topic.api.TopicApiHolder
import errors.ErrorMessages
import logging.AppLogger
import logging.getLogWTF
import kotlin.coroutines.cancellation.CancellationException

/** Result of [GetTopicListUseCase]. */
sealed class TopicListResult {
    data class Success(val items: List<TopicItem>, val hasMore: Boolean) : TopicListResult()
    data class Failure(val message: String) : TopicListResult()
}

/**
 * GET topic/list, one page at a time (pages count from 0).
 */
class GetTopicListUseCase {

    companion object {
        private const val TAG = "GetTopicListUseCase"
    }

    private val topicApi: TopicApi = TopicApiHolder.getInstance()

    suspend fun execute(page: Int, limit: Int): TopicListResult {
        return try {
            AppLogger.info(TAG, "Getting topic list, page: $page, limit: $limit")
            val response = topicApi.getTopics(page = page, pageSize = limit)
            if (response.isSuccess() && response.data != null) {
                val data = response.data!!
                TopicListResult.Success(data.topics ?: emptyList(), data.hasMore)
            } else {
                AppLogger.error(TAG, "Failed to get topic list, code: ${response.code}, msg: ${response.msg}")
                TopicListResult.Failure(response.responseMsg())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "Error getting topic list: ${e.message}")
            getLogWTF(e)
            TopicListResult.Failure(ErrorMessages.defaultMessage())
        }
    }
}
