/*
 * A callable that answers a tap on a notification according to actionType: 0 and 2 both pass the
 * notification to the view model's click handler, 1 reports a follow event and then follows the
 * target user, and any other value opens the target user's session page through the navigator.
 */
package notification

import androidx.lifecycle.viewModelScope
import app.bridge.UserSessionParam
import com.callelor.moment.common.bean.push.NotificationData
import app.analytics.FollowAnalytics.reportFollowEvent
import kotlinx.coroutines.launch
import navigation.toNavigationAction

internal class NotificationAction(
    private val viewModel: NotificationViewModel,
    private val notification: NotificationData,
    private val actionType: Int
) : () -> Unit {
    override fun invoke() {
        when (actionType) {
            0 -> viewModel.onNotificationClick(notification)
            1 -> {
                reportFollowEvent(notification, "notification_center")
                val userId = notification.targetUserId
                // The follow runs in the view model's scope so invoke returns at once, and nothing
                // happens when the target user ID is null.
                if (userId != null) viewModel.viewModelScope.launch {
                    viewModel.followNotificationUser(userId, notification)
                }
            }
            2 -> viewModel.onNotificationClick(notification)
            else -> {
                notification.targetUserId?.takeIf { it.isNotBlank() }?.let { userId ->
                    viewModel.navigator.value.dispatch(UserSessionParam(
                        source = "notification_center",
                        userId = userId,
                    ).toNavigationAction())
                }
            }
        }
    }
}
