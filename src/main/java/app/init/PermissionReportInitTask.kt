/*
 * Reports the app's album, camera, microphone and push permission states as one analytics event
 * each time the app comes to the foreground. It also keeps a single PermissionController
 * registered with PermissionProxy and pointed at the current top activity. Each value is a numeric
 * code sent as a string: granted is 1 (2 for full album read), 1 also for partial read, -1 when
 * not granted but the group's BooleanFlag is set, and 0 otherwise.
 */
package app.init

import android.app.Activity
import android.os.Build
import android.os.Bundle
import app.analytics2.AppLogEventBuilder
import app.notification.NotificationStatus
import app.notification.NotificationStatusChecker
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.compose.permission.PermissionController
import com.callelor.moment.common.compose.permission.PermissionProxy
import com.callelor.moment.common.compose.permission.PermissionType
import prefs.BooleanFlag
import app.startup.AppInitTask

class PermissionReportInitTask : AppInitTask {

    /**
     * Null until the first onActivityCreated; a resume before that does nothing because of the
     * safe call.
     */
    private var controller: PermissionController? = null

    override fun initialize() {
        // nothing
    }

    override fun onAppBackground() {
        // nothing
    }

    override fun onAppForeground(isFirstStart: Boolean) {
        val eventBuilder = AppLogEventBuilder.create("app_launch_auth_status")
        // Full read is checked before partial read, so a device that grants both reports 2.
        // Example: only partial read granted with the flag set gives "1", not "-1".
        val albumReadStr = when {
            PermissionProxy.hasPermissions(PermissionType.READ_STORAGE) -> 2
            PermissionProxy.hasPermissions(PermissionType.PARTIAL_READ_STORAGE) -> 1
            // Album read and album write read the same flag key.
            BooleanFlag("PERMISSION_STORAGE_GROUP", false).isSet -> -1
            else -> 0
        }.toString()
        eventBuilder.putString("album_read", albumReadStr)

        val albumWriteStr = when {
            PermissionProxy.hasPermissions(PermissionType.WRITE_STORAGE) -> 1
            BooleanFlag("PERMISSION_STORAGE_GROUP", false).isSet -> -1
            else -> 0
        }.toString()
        eventBuilder.putString("album_write", albumWriteStr)

        val cameraStr = when {
            PermissionProxy.hasPermissions(PermissionType.CAMERA) -> 1
            BooleanFlag("PERMISSION_CAMERA_GROUP", false).isSet -> -1
            else -> 0
        }.toString()
        eventBuilder.putString("camera", cameraStr)

        val microphoneStr = when {
            PermissionProxy.hasPermissions(PermissionType.MICROPHONE) -> 1
            BooleanFlag("PERMISSION_RECORD_AUDIO_GROUP", false).isSet -> -1
            else -> 0
        }.toString()
        eventBuilder.putString("microphone", microphoneStr)

        // From Android 13 (TIRAMISU) notifications are checked as a runtime permission. Below
        // that, the system notification status decides, and any status other than ENABLED reports
        // -1, so 0 is never sent on older versions.
        val pushStr = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                PermissionProxy.hasPermissions(PermissionType.NOTIFICATION) -> 1
                BooleanFlag("PERMISSION_NOTIFICATIONS_GROUP", false).isSet -> -1
                else -> 0
            }
        } else {
            val context = BaseApplication.getInstance()
            when (NotificationStatusChecker.checkNotificationStatus(context)) {
                NotificationStatus.ENABLED -> 1
                else -> -1
            }
        }.toString()
        eventBuilder.putString("push", pushStr)

        eventBuilder.reportAsync()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The first created activity builds the controller; the controller is not recreated when
        // that activity is destroyed.
        if (controller == null) {
            // 权限管理器初始化只需要执行一次
            val newController = PermissionController(activity)
            PermissionProxy.initController(newController)
            controller = newController
        } else {
            // 在 Activity 的 Created 事件回调时进行 TopActivity 的更新
            controller?.updateTopActivity(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // 在 Activity 的 Resume 事件回调时进行 TopActivity 的更新
        controller?.updateTopActivity(activity)
    }

    override fun onStateChanged(oldState: Boolean, newState: Boolean) {
        // nothing
    }

    override fun onPrivacyAgreementStateChanged() {
        // nothing
    }
}
