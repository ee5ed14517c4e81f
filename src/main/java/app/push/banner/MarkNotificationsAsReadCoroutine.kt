package app.push.banner

import logging.AppLogger
import app.main.MainViewModels
import notification.MarkAsReadResult
import notification.MarkAsReadSuccess

/**
 * 标记通知为已读协程
 */
internal class MarkNotificationsAsReadCoroutine(
    private val notificationIds: List<String>,
    private val viewModel: TopBannerViewModel
) {
    @Suppress("UNUSED")
    suspend fun run() {
        // Errors are logged and never rethrown to the caller.
        try {
            AppLogger.log("TopBannerViewModel", "markNotificationsAsRead: $notificationIds")
            when (val result = viewModel.markNotificationsAsReadUseCase.execute(notificationIds)) {
                is MarkAsReadSuccess -> {
                    AppLogger.log("TopBannerViewModel", "markNotificationsAsRead success")
                    // The progress view model refreshes only after a successful mark.
                    MainViewModels.getProgressViewModel().refreshUnreadNotificationCount()
                }

                is MarkAsReadResult.MarkAsReadFailure -> {
                    AppLogger.warn("TopBannerViewModel", "markNotificationsAsRead failed: ${result.reason}")
                }
            }
        } catch (e: Exception) {
            AppLogger.log("TopBannerViewModel", "markNotificationsAsRead exception: ${e.message}")
        }
    }
}
