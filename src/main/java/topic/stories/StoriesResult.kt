package topic.stories

import com.callelor.moment.common.bean.topic.TopicStoriesData

/** Result of [GetTopicStoriesUseCase]; code is null when the request threw. */
sealed class StoriesResult {
    data class StoriesSuccess(val data: TopicStoriesData) : StoriesResult()
    data class Failure(val message: String, val code: Int? = null) : StoriesResult()
}
