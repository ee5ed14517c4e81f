/*
 * Sends analytics events for notification clicks and shows, each with the page, notification ID
 * and type, reported asynchronously. Notifications without an ID are skipped. A show event goes
 * out only once per ID, tracked in a shared concurrent map, and never for read notifications.
 */
package notification

import app.analytics2.AppLogEventBuilder
import com.callelor.moment.common.bean.push.NotificationData
import java.util.concurrent.ConcurrentHashMap

/**
 * Notification center tracker — handles click and show events.
 */
object NotificationTracker {

    /**
     * Keys are notification IDs already reported as shown. Entries are never removed, so a repeat
     * show of the same ID is dropped.
     */
    private val reportedNotifications = ConcurrentHashMap<String, Boolean>()

    fun trackNotificationClick(
        notificationData: NotificationData,
        currentPage: String = "notification_center"
    ) {
        val notificationId = notificationData.notificationId
        if (notificationId.isNullOrBlank()) return

        AppLogEventBuilder.create("notification_message_click").apply {
            putString("current_page", currentPage)
            putString("notification_id", notificationId)
            putNumber("notification_type", notificationData.notificationType.value)
        }.reportAsync()
    }

    fun trackNotificationShow(
        notificationData: NotificationData,
        currentPage: String = "notification_center"
    ): Boolean {
        if (notificationData.isRead) return false

        val notificationId = notificationData.notificationId
        if (notificationId.isNullOrBlank()) return false

        if (reportedNotifications.containsKey(notificationId)) return false
        reportedNotifications[notificationId] = true

        AppLogEventBuilder.create("notification_message_show").apply {
            putString("current_page", currentPage)
            putString("notification_id", notificationId)
            putNumber("notification_type", notificationData.notificationType.value)
        }.reportAsync()
        // True only when the event was sent, and false for read, ID-less or already-reported
        // notifications.
        return true
    }
}
