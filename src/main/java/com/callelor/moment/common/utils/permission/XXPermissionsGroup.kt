package com.callelor.moment.common.utils.permission

import android.os.Build
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission

/**
 * 按业务分组的 XXPermissions 权限
 */
object XXPermissionsGroup {
    val CAMERA: Array<IPermission> = arrayOf(PermissionLists.getCameraPermission())
    val MICROPHONE: Array<IPermission> = arrayOf(PermissionLists.getRecordAudioPermission())
    val NOTIFICATION: Array<IPermission> = arrayOf(PermissionLists.getPostNotificationsPermission())
    val ACCESS_MEDIA_LOCATION: Array<IPermission> = arrayOf(PermissionLists.getAccessMediaLocationPermission())
    val STORAGE: Array<IPermission> = getStorageGroup(false)

    /**
     * 相册读写权限：Android 13 起为读取图片，allowPartial 时 Android 14 起同时申请"部分照片"访问；
     * 更早版本为读（Android 9 及以下另加写）外部存储
     */
    fun getStorageGroup(allowPartial: Boolean): Array<IPermission> = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && allowPartial -> arrayOf(
            PermissionLists.getReadMediaImagesPermission(),
            PermissionLists.getReadMediaVisualUserSelectedPermission()
        )
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(PermissionLists.getReadMediaImagesPermission())
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(PermissionLists.getReadExternalStoragePermission())
        else -> arrayOf(
            PermissionLists.getReadExternalStoragePermission(),
            PermissionLists.getWriteExternalStoragePermission()
        )
    }
}
