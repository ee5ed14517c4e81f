package app.notification

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import logging.AppLogger

object NotificationStatusChecker {

    private const val TAG = "NotificationStatusChecker"

    /**
     * Check complete notification status
     * Order: Runtime permission first (Android 13+), then app-level switch
     */
    fun checkNotificationStatus(context: Context): NotificationStatus {
        AppLogger.log(TAG, "checkNotificationStatus: starting check")

        // Step 1: Check runtime permission first (Android 13+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val hasPermission = PermissionProxy.hasPermissions(PermissionType.NOTIFICATION)
            
            if (!hasPermission) {
                AppLogger.log(TAG, "checkNotificationStatus: PERMISSION_DENIED (runtime permission)")
                // Returning early means a denied permission is reported as PERMISSION_DENIED even
                // when the app switch is also off.
                return NotificationStatus.PERMISSION_DENIED
            }
        }

        // Step 2: Check app-level notification switch
        // Only check after permission is confirmed
        val notificationManager = NotificationManagerCompat.from(context)
        // On Android 13 and later this also reads false when the permission is missing. Step 1
        // must run first, or a denied permission would show up as APP_DISABLED.
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()
        
        AppLogger.log(TAG, "checkNotificationStatus: areNotificationsEnabled = $areNotificationsEnabled")

        if (areNotificationsEnabled) {
            AppLogger.log(TAG, "checkNotificationStatus: ENABLED")
            return NotificationStatus.ENABLED
        } else {
            AppLogger.log(TAG, "checkNotificationStatus: APP_DISABLED")
            return NotificationStatus.APP_DISABLED
        }
    }

    /**
     * Get system settings Intent for manual authorization
     *
     * @param context Context
     * @return Intent for system notification settings
     */
    fun getNotificationSettingsIntent(context: Context): Intent {
        AppLogger.log(TAG, "getNotificationSettingsIntent: creating intent")

        // The per-app notification settings page and EXTRA_APP_PACKAGE exist only from Android
        // 8.0.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8.0+: Navigate directly to notification settings page
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            }
        } else {
            // Lower versions: Navigate to application details settings page
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The details page finds the app by a "package:" scheme URI, not by an extra.
                data = Uri.fromParts("package", context.packageName, null)
            }
        }
    }

    /**
     * Check if notification guide should be shown
     * - ENABLED → skip guide
     * - PERMISSION_DENIED → show guide
     * - APP_DISABLED → show guide
     */
    fun shouldShowGuide(context: Context): Boolean {
        val status = checkNotificationStatus(context)
        // Every status except ENABLED, including any added later, shows the guide.
        val shouldShow = status != NotificationStatus.ENABLED
        AppLogger.log(TAG, "shouldShowGuide: status=$status, shouldShow=$shouldShow")
        return shouldShow
    }
}
