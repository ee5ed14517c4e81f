/*
 * Posts push messages as system notifications on one shared channel and offers helpers to cancel
 * notifications, check permission and open settings. On Android 8.0 and later, initialize should
 * run first so the channel exists before showPushNotification posts to it. showPushNotification
 * checks permission and skips messages with no data or body. It then builds the notification
 * through buildNotification and createPendingIntent, rechecks permission and posts under a fresh
 * id. One mutable counter, notificationId, is shared by the id generator and the PendingIntent
 * request code.
 */
package com.callelor.moment.common.push.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.push.PushMessage
import logging.AppLogger
import app.locale.LocaleStrings.getString

/**
 * 通知管理器
 * 统一管理推送通知的展示逻辑
 */
object NotificationManager {

    private const val TAG = "NotificationManager"
    private const val CHANNEL_ID = "push_notifications"
    /**
     * This counter starts at 1000 and is pre-incremented, so the first notification gets 1001 and
     * the next 1002. It lives only in memory and restarts at 1000 with each new process.
     */
    private var notificationId = 1000

    /**
     * 初始化通知系统
     */
    fun initialize(context: Context = BaseApplication.instance) {
        // Android 8.0+ 需要创建通知 channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For a channel id that already exists, Android only updates its name and description,
            // so repeated initialize calls keep the user's channel settings.
            createNotificationChannel(context)
        }
    }

    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The name and description are resolved once, when the channel is created.
            val name = getChannelName()
            val descriptionText = getChannelDescription()
            // On 8.0 and later the channel importance, not the builder's priority, decides how
            // intrusive the notification is.
            val importance = android.app.NotificationManager.IMPORTANCE_DEFAULT

            val channel = NotificationChannel(CHANNEL_ID, name, importance).apply {
                description = descriptionText
                enableVibration(true)
                enableLights(true)
                setShowBadge(true)
            }

            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            notificationManager.createNotificationChannel(channel)

            AppLogger.i(TAG, "Notification channel created: $CHANNEL_ID")
        }
    }

    /**
     * 显示推送通知
     * @param context Application Context
     * @param pushMessage 推送消息数据
     * @param targetIntent 跳转 Intent（可选，为 null 时不设置点击跳转）
     */
    fun showPushNotification(
        context: Context = BaseApplication.instance,
        pushMessage: PushMessage,
        targetIntent: Intent? = null
    ) {
        // 检查通知权限
        if (!hasNotificationPermission(context)) {
            AppLogger.w(TAG, "Notification permission not granted")
            // Returns before the message is read, so nothing is kept for later when permission is
            // missing.
            return
        }
        
        // 有消息数据时才展示通知
        pushMessage.pushMessageData?.let { data ->
            val title = data.title ?: getString(CommonStrings.common_notification_new_message)
            // The title falls back to a localized default, but a null or empty body ends the call,
            // so a title-only push is never shown.
            val content = data.body ?: ""
            if (content.isEmpty()) {
                AppLogger.w(TAG, "Notification content is empty, skip showing")
                // This is a non-local return out of the inline let, so it leaves
                // showPushNotification.
                return
            }

            try {
                // 构建通知消息
                val notification = buildNotification(
                    context = context,
                    title = title,
                    content = content,
                    targetIntent = targetIntent
                )

                // 显示通知
                val notificationManagerCompat = NotificationManagerCompat.from(context)
                // buildNotification ran just before this, so its request code already equals this
                // id. For example, with the counter at 1000 the PendingIntent used 1001, and 1001
                // is returned here. The id is used up even if the recheck below fails.
                val currentNotificationId = generateNotificationId()
                // 再次检查权限，防止在构建通知期间权限被撤销
                if (hasNotificationPermission(context)) {
                    notificationManagerCompat.notify(currentNotificationId, notification)

                    AppLogger.i(TAG, "Notification shown: id=$currentNotificationId, title=$title")
                } else {
                    AppLogger.w(TAG, "Notification permission lost, cannot show notification")
                }

            } catch (e: SecurityException) {
                AppLogger.e(TAG, "Security exception when showing notification: ${e.message}")
            } catch (e: Exception) {
                AppLogger.e(TAG, "Failed to show notification: ${e.message}")
            }
        }
    }

    /**
     * 构建通知消息
     */
    private fun buildNotification(
        context: Context,
        title: String,
        content: String,
        targetIntent: Intent?
    ): Notification {
        // 使用 NotificationCompat.Builder 确保向后兼容
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setContentTitle(title)
            .setContentText(content)
            .setStyle(NotificationCompat.BigTextStyle().bigText(content))
            .setAutoCancel(true) // 点击后自动取消
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(NotificationCompat.DEFAULT_ALL) // 使用默认声音、震动和灯光
        
        // 设置小图标
        try {
            // Uses the application's manifest icon as the status-bar icon.
            builder.setSmallIcon(context.applicationInfo.icon)
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to set notification icon: ${e.message}")
            // 使用系统的 android.R.drawable.ic_dialog_info 作为备用图标
            builder.setSmallIcon(android.R.drawable.ic_dialog_info)
        }
        
        // 如果有跳转 Intent，设置 PendingIntent
        if (targetIntent != null) {
            // Without a target intent, tapping the notification opens nothing.
            val pendingIntent = createPendingIntent(context, targetIntent)
            builder.setContentIntent(pendingIntent)
        }
        
        // 构建最终的 Notification 对象
        return builder.build()
    }

    /**
     * 创建 PendingIntent
     */
    private fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
        // FLAG_IMMUTABLE is required on Android 12 and later. The request code is the id the
        // notification is about to receive, so target intents that differ only in extras keep
        // separate PendingIntents.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // intent and request code. Because the counter restarts at 1000 in a new process, request
        // code 1001 can match one from an earlier run.
        return PendingIntent.getActivity(
            context,
            notificationId + 1,
            intent,
            flags
        )
    }

    /**
     * 生成唯一的通知 ID
     */
    private fun generateNotificationId(): Int {
        // Pre-increment advances the shared counter and returns its new value, so 1000 becomes
        // 1001 and 1001 is returned.
        return ++notificationId
    }

    /**
     * 获取通知渠道名称
     */
    private fun getChannelName(): String {
        return getString(CommonStrings.common_notification_channel)
    }

    /**
     * 获取通知渠道描述
     */
    private fun getChannelDescription(): String {
        return getString(CommonStrings.common_notification_channel_desc)
    }

    /**
     * 取消所有通知
     */
    fun cancelAllNotifications(context: Context = BaseApplication.instance) {
        try {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            // cancelAll removes every notification this app has posted, including ones not posted
            // through this object.
            notificationManagerCompat.cancelAll()
            AppLogger.i(TAG, "All notifications cancelled")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to cancel all notifications: ${e.message}")
        }
    }

    /**
     * 取消指定的通知
     */
    fun cancelNotification(context: Context = BaseApplication.instance, notificationId: Int) {
        // The parameter shadows the counter field, so this cancels the given id and leaves the
        // counter unchanged.
        try {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
            notificationManagerCompat.cancel(notificationId)
            AppLogger.i(TAG, "Notification cancelled: id=$notificationId")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Failed to cancel notification: ${e.message}")
        }
    }

    /**
     * 检查是否有通知权限
     */
    fun hasNotificationPermission(context: Context = BaseApplication.instance): Boolean {
        // 使用 NotificationPermissionHelper 检查系统通知权限
        return NotificationPermissionHelper.areNotificationsEnabled(context)
    }

    /**
     * 检查通知渠道是否可用
     */
    fun isNotificationChannelEnabled(
        context: Context = BaseApplication.instance,
        channelId: String = CHANNEL_ID
    ): Boolean {
        // Defaults to this object's own channel id.
        return NotificationPermissionHelper.isNotificationChannelEnabled(context, channelId)
    }


    /**
     * 获取调试信息
     */
    fun getDebugInfo(context: Context = BaseApplication.instance): String {
        // The three checks run fresh on each call and are joined into one string for logging;
        // nothing is cached.
        val hasPermission = hasNotificationPermission(context)
        val channelEnabled = isNotificationChannelEnabled(context)
        val permissionDebugInfo = NotificationPermissionHelper.getDebugInfo(context)
        
        return "NotificationManager[permission=$hasPermission, channel=$channelEnabled, details=$permissionDebugInfo]"
    }
    
    /**
     * 打开系统通知设置页面
     */
    fun openNotificationSettings(context: Context = BaseApplication.instance) {
        // Opening the settings page is left entirely to NotificationPermissionHelper.
        NotificationPermissionHelper.openNotificationSettings(context)
    }
}
