/*
 * Renders one notification row and picks its layout by type: follow notifications use
 * NotificationFollowItem with a follow action, and all other types use NotificationItem with an
 * avatar action. Both send a row click to onNotificationClick.
 */
package notification

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import notification.widget.NotificationFollowItem
import notification.widget.NotificationItem
import com.callelor.moment.common.bean.push.NotificationData
import com.callelor.moment.common.bean.push.NotificationType
import app.ui.debugTestTag

@Composable
internal fun NotificationCell(
    data: NotificationData,
    viewModel: NotificationViewModel,
    state: State<NotificationUiState>
) {
    val notificationId = data.notificationId
    LaunchedEffect(notificationId) { }
    Box(modifier = Modifier.debugTestTag("notification_cell"), contentAlignment = Alignment.TopStart) {
        // data.type holds the raw value, so it is compared with the enum's value.
        if (data.type == NotificationType.FOLLOW.value) {
            // Times are measured against the list's last update time, not the clock, so every row
            // uses the same reference.
            NotificationFollowItem(data, { viewModel.onNotificationClick(data) }, { viewModel.onFollowClick(data) }, currentTime = state.value.notificationsLastUpdateTime)
        } else {
            NotificationItem(data, { viewModel.onNotificationClick(data) }, { viewModel.onAvatarClick(data) }, nowMillis = state.value.notificationsLastUpdateTime)
        }
    }
}
