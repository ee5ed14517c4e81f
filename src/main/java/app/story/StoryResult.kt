package app.story

import com.callelor.moment.common.bean.feed.StoryBatchData

/**
 * Batch fetch outcome; errorCode is null when an exception caused the Error.
 */
sealed class StoryResult {
    data class Success(val storyBatchData: StoryBatchData) : StoryResult()
    data class Error(val message: String, val errorCode: Int? = null) : StoryResult()
}
