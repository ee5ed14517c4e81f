package app.brinonex

import com.callelor.moment.common.bean.user.BaseStory
import app.music.MusicParam

/**
 * progress is a var inside equals and hashCode, so changing it changes equality.
 */
data class BrinoNexItem(
    val baseStory: BaseStory,
    var progress: Float = 0f,
    val musicParam: MusicParam? = baseStory.music?.let { it ->
        MusicParam(audioUrl = it.audioUrl)
    },
    val reqId: String? = null,
    val isRec: Boolean? = null,
) {
    /** The feed the item was loaded from, as follow reports name it; unset where the feed names none. */
    var feedSource: String? = null

    /** [baseStory] under the name the story page action (StoryActionSuspendLambda) reads it by. */
    val story: BaseStory get() = baseStory

    /** A copy carrying [story] as its [baseStory], under the name the home feed's story refresh passes it by. */
    fun copy(story: BaseStory): BrinoNexItem = copy(baseStory = story)

    /** [progress] under the name the pager's playback effects read and reset it by. */
    var playProgress: Float
        get() = progress
        set(value) {
            progress = value
        }

    companion object {
        /**
         * Starts progress at 0 and derives musicParam from baseStory.music.
         */
        fun createBrinoNexItem(baseStory: BaseStory, reqId: String? = null,isRec: Boolean? = null) = BrinoNexItem(baseStory, reqId = reqId, isRec = isRec)

        /** The item of a story from the friends feed; [owner] is the view model that asked. */
        fun fromDynamicStory(story: BaseStory, owner: Any?) = createBrinoNexItem(story)

        /** The item of a story from a feed page; [owner] is the view model that asked. */
        fun fromFeedItem(story: BaseStory, owner: Any?) = createBrinoNexItem(story)
    }
}
