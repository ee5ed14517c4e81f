/*
 * Hooks into the XXPermissions request lifecycle. Every request continues without a confirmation
 * step. A PermissionDescriptionDialog is shown when a request starts and dismissed when it ends. A
 * BooleanFlag per permission group, defaulting to false, is set on the first showing; after that,
 * the dialog reappears only while the requested permissions are not do-not-ask-again. At most one
 * dialog is tracked, in desDialog.
 */
package com.callelor.moment.common.utils.permission.inner

import android.app.Activity
import prefs.BooleanFlag
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission
import app.dialog.DialogUtils

class CustomPermissionDescription : OnPermissionDescription {

    companion object {
        const val PERMISSION_CAMERA_GROUP = "PERMISSION_CAMERA_GROUP"
        const val PERMISSION_STORAGE_GROUP = "PERMISSION_STORAGE_GROUP"
        const val PERMISSION_RECORD_AUDIO_GROUP = "PERMISSION_RECORD_AUDIO_GROUP"
        const val PERMISSION_NOTIFICATIONS_GROUP = "PERMISSION_NOTIFICATIONS_GROUP"
    }

    private var desDialog: PermissionDescriptionDialog? = null

    /**
     * 获取权限名所属分组显示缓存
     */
    private fun getPermissionCache(permissionList: List<IPermission>): BooleanFlag? {
        // Checks run in priority order and the first match wins, so a request for camera plus
        // audio uses the camera flag. PermissionDescriptionDialog picks its texts in the same
        // order.
        val permissions = permissionList.map { it.permissionName }
        return if (permissions.contains("android.permission.CAMERA")) {
            BooleanFlag(PERMISSION_CAMERA_GROUP, false)
        } else if (permissions.contains("android.permission.RECORD_AUDIO")) {
            BooleanFlag(PERMISSION_RECORD_AUDIO_GROUP, false)
        } else if (permissions.contains("android.permission.READ_MEDIA_IMAGES") || permissions.contains("android.permission.READ_EXTERNAL_STORAGE")) {
            BooleanFlag(PERMISSION_STORAGE_GROUP, false)
        } else if (permissions.contains("android.permission.POST_NOTIFICATIONS")) {
            BooleanFlag(PERMISSION_NOTIFICATIONS_GROUP, false)
        } else {
            null
        }
    }

    override fun askWhetherRequestPermission(
        activity: Activity,
        requestList: List<IPermission>,
        continueRequestRunnable: Runnable,
        breakRequestRunnable: Runnable
    ) {
// 直接继续执行请求，不弹出确认对话框
        continueRequestRunnable.run() // 调用这个来继续请求权限
    }

    override fun onRequestPermissionEnd(activity: Activity, requestPermissions: List<IPermission>) {
        // Clearing the reference means a later start has no stale dialog to dismiss.
        DialogUtils.dismiss(desDialog)
        desDialog = null
    }

    override fun onRequestPermissionStart(activity: Activity, requestPermissions: List<IPermission>) {
        // Requests matching no group show no description dialog at all.
        val it = getPermissionCache(requestPermissions) ?: return
        // The first request per group always shows the dialog. Later ones skip it when the library
        // reports the permissions as do-not-ask-again.
        if (!it.get()) {
            it.set(true)
            // Any previous dialog is dismissed before being replaced, so only one is ever on
            // screen and tracked.
            DialogUtils.dismiss(desDialog)
            desDialog = PermissionDescriptionDialog(activity, requestPermissions)
            desDialog?.apply { DialogUtils.show(this) }
        } else {
            if (!XXPermissions.isDoNotAskAgainPermissions(activity, requestPermissions)) {
                DialogUtils.dismiss(desDialog)
                desDialog = PermissionDescriptionDialog(activity, requestPermissions)
                desDialog?.apply { DialogUtils.show(this) }
            }
        }
    }
}
