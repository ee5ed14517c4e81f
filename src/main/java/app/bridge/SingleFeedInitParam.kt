package app.bridge

import app.model.BaseInitParam
import com.callelor.moment.common.bean.user.BaseStory
import app.comment.CommentInitParam

/**
 * 单篇 Feed 页初始化参数
 */
data class SingleFeedInitParam(
    val source: String,
    val type: StoryTarget,
    val data: Any,
    val commentInitParam: CommentInitParam? = null,
    val referGroupId: String? = null,
    val referReqId: String? = null
) : BaseInitParam(source) {
    /**
     * Each factory pairs a StoryTarget with the data type getStory expects for it, so callers
     * cannot mismatch them.
     */
    /** The page the story was opened from, as the screen's page tracker names it. */
    val fromPage: String get() = source

    /** The comment panel to open with the story, if any. */
    val commentParam: CommentInitParam? get() = commentInitParam

    companion object {
        fun fromStoryDetail(
            source: String,
            baseStory: BaseStory,
            commentInitParam: CommentInitParam? = null,
            referGroupId: String? = null,
            referReqId: String? = null
        ): SingleFeedInitParam = SingleFeedInitParam(
            source = source, type = StoryTarget.STORY_DETAIL, data = baseStory,
            commentInitParam = commentInitParam, referGroupId = referGroupId, referReqId = referReqId
        )

        fun fromStoryId(
            source: String,
            storyId: String,
            commentInitParam: CommentInitParam? = null,
            referGroupId: String? = null,
            referReqId: String? = null
        ): SingleFeedInitParam = SingleFeedInitParam(
            source = source, type = StoryTarget.STORY_ID, data = storyId,
            commentInitParam = commentInitParam, referGroupId = referGroupId, referReqId = referReqId
        )
    }

    /**
     * Only STORY_DETAIL yields a story; STORY_ID holds a String id and gives null. A non-BaseStory
     * in data also gives null instead of throwing, through the safe cast.
     */
    fun getStory(): BaseStory? = when (type) {
        StoryTarget.STORY_DETAIL -> data as? BaseStory
        else -> null
    }

    /** [getStory] under the name the back collector reads it by. */
    val story: BaseStory?
        @JvmName("story") get() = getStory()
}
