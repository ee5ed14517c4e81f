package app.story

import com.callelor.moment.common.bean.user.BaseStory

/**
 * Single-story fetch outcome; errorCode is null when an exception caused the Error.
 */
sealed class StoryDetailResult {
    data class Success(val story: BaseStory) : StoryDetailResult()
    data class Error(val message: String, val errorCode: Int? = null) : StoryDetailResult()
}
