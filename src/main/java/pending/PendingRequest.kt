package pending

import com.callelor.moment.common.bean.user.BaseStory

/**
 * A story insert held back while the home feed is away or refreshing; applied once it is back.
 */
data class PendingRequest(
    val stories: List<BaseStory>,
    val source: String,
    val showShare: Boolean,
)
