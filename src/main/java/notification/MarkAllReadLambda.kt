/*
 * Marks all notifications read through the use case and, on success, sets isRead on every loaded
 * item, refreshes the unread badge and clears the banner push queue. Failures and exceptions are
 * only logged, leaving the list as it was.
 */
package notification

import app.push.banner.TopBannerDialogManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logging.AppLogger

internal class MarkAllReadLambda(private val viewModel: NotificationViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            AppLogger.i("NotificationViewModel", "markAllNotificationsAsRead")
            val result = viewModel.markNotificationsAsReadUseCase.execute()
            
            when (result) {
                is MarkAsReadSuccess -> {
                    AppLogger.i("NotificationViewModel", "markAllNotificationsAsRead success")
                    // 将列表中的通知全部标记为已读
                    viewModel._uiState.update {
                        // Updates the loaded items locally instead of refetching, and bumps
                        // notificationsLastUpdateTime so observers see a change.
                        val updatedItems = it.notifications.map { notification ->
                            notification.copy(isRead = true)
                        }
                        it.copy(
                            notifications = updatedItems,
                            notificationsLastUpdateTime = System.currentTimeMillis()
                        )
                    }
                    // 刷新未读通知数量
                    viewModel.unreadBadgeManager.refresh()
                    // 清空推送消息队列
                    TopBannerDialogManager.clearPushMessageQueue()
                }
                is MarkAsReadResult.MarkAsReadFailure -> {
                    // No state change on failure, so items keep their previous read flags.
                    AppLogger.e("NotificationViewModel", "markAllNotificationsAsRead failed: ${result.message}")
                }
            }
            
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so callers never see an error from this
            // lambda.
            AppLogger.e("NotificationViewModel", "markAllNotificationsAsRead exception: ${e.message}")
        }
    }
}
