package pending

import com.callelor.moment.common.bean.user.BaseStory

/**
 * A story insert held back while the home feed is away or refreshing; applied once it is back.
 */
data class PendingRequest(
    val stories: List<BaseStory>,
    val source: String,
    val showShare: Boolean,
) {
    /** The held stories, as the home screen hands them back to the feed. */
    val story: List<BaseStory> get() = stories

    /** Where the held insert goes: the source it was made from. */
    val insertIndex: String get() = source
}
