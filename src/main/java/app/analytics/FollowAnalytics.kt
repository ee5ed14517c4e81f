package app.analytics

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.common.bean.user.BaseUserInfo
import com.callelor.moment.common.bean.user.UserProfile

/**
 * Reports a follow click as the "follow" event. It is sent before the request, so it counts
 * clicks, not successful follows.
 */
object FollowAnalytics {

    fun reportFollowEvent(profile: UserProfile, currentPage: String) {
        report(profile.userId, currentPage, null, null, null)
    }

    fun reportFollowEvent(
        user: BaseUserInfo,
        currentPage: String,
        feedSource: String? = null,
        groupId: String? = null,
        extraParams: Map<String, String>? = null,
    ) {
        report(user.userId, currentPage, feedSource, groupId, extraParams)
    }

    fun reportFollowEvent(notification: NotificationData, currentPage: String) {
        report(notification.targetUserId, currentPage, null, null, null)
    }

    private fun report(toUserId: String?, currentPage: String, feedSource: String?, groupId: String?, extraParams: Map<String, String>?) {
        val event = AppLogEventBuilder.create("follow")
        event.putString("to_user_id", toUserId.orEmpty())
        event.putString("current_page", currentPage)
        feedSource?.let { event.putString("feed_source", it) }
        groupId?.let { event.putString("group_id", it) }
        extraParams?.forEach { (key, value) -> event.putString(key, value) }
        event.reportAsync()
    }
}
