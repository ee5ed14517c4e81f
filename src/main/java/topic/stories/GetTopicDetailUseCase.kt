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

/** Result of [GetTopicDetailUseCase]. */
sealed class TopicDetailResult {
    data class TopicDetailSuccess(val data: TopicItem) : TopicDetailResult() {
        /** [data] as the inspiration topic's navigation reads it. */
        val topicItem: TopicItem get() = data

        /** [data] as the topic_detail link's navigation reads it. */
        val topic: TopicItem get() = data
    }
    data class TopicDetailFailure(val message: String, val code: Int? = null) : TopicDetailResult()
}

/**
 * GET aggregation: one topic or inspiration page with the first page of its stories.
 */
class GetTopicDetailUseCase {

    companion object {
        private const val TAG = "GetTopicDetailUseCase"
    }

    private val topicApi: TopicApi = TopicApiHolder.getInstance()

    suspend operator fun invoke(type: String, id: String): TopicDetailResult = execute(type, id)

    /** [execute], as the topic_detail link calls it. */
    suspend fun getTopicDetail(type: String, id: String): TopicDetailResult = execute(type, id)

    suspend fun execute(type: String, id: String): TopicDetailResult {
        return try {
            AppLogger.info(TAG, "Getting aggregation, type: $type, id: $id")
            val response = topicApi.getTopic(type = type, id = id)
            if (response.isSuccess() && response.data != null) {
                TopicDetailResult.TopicDetailSuccess(response.data!!)
            } else {
                AppLogger.error(TAG, "Failed to get aggregation, code: ${response.code}, msg: ${response.msg}")
                TopicDetailResult.TopicDetailFailure(response.responseMsg(), response.code)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AppLogger.error(TAG, "Error getting aggregation: ${e.message}")
            getLogWTF(e)
            TopicDetailResult.TopicDetailFailure(ErrorMessages.defaultMessage())
        }
    }
}
