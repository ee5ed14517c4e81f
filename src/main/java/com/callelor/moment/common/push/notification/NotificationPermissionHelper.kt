package com.callelor.moment.common.push.notification

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import app.notification.NotificationStatusChecker

/**
 * The system side of notifications: the app switch, one channel's switch and the settings page.
 */
object NotificationPermissionHelper {

    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Before Android 8 there are no channels, so only the app switch counts. */
    fun isNotificationChannelEnabled(context: Context, channelId: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return areNotificationsEnabled(context)
        val channel = NotificationManagerCompat.from(context).getNotificationChannel(channelId)
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun getDebugInfo(context: Context): String =
        "NotificationPermissionHelper[sdk=${Build.VERSION.SDK_INT}, status=${NotificationStatusChecker.checkNotificationStatus(context)}]"

    fun openNotificationSettings(context: Context) {
        context.startActivity(
            NotificationStatusChecker.getNotificationSettingsIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
