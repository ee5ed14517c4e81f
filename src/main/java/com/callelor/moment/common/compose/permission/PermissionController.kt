/*
 * Answers PermissionType checks and requests against one Activity, which updateTopActivity can
 * swap. Each type is checked through its own Activity extension. Requests and the settings page
 * first turn types into XXPermissions groups via convertToAndroidRequestPermission. Requests then
 * go to a fresh PermissionHelper, whose single all-granted flag becomes the ConvertCallback
 * outcome.
 */
package com.callelor.moment.common.compose.permission

import android.app.Activity

import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.utils.permission.PermissionHelper
import com.callelor.moment.common.utils.permission.XXPermissionsGroup
import com.callelor.moment.common.utils.permission.checkPartialReadStorage
import com.callelor.moment.common.utils.permission.checkSelfAccessMediaLocation
import com.callelor.moment.common.utils.permission.checkSelfCamera
import com.callelor.moment.common.utils.permission.checkSelfMicrophone
import com.callelor.moment.common.utils.permission.checkSelfNotification
import com.callelor.moment.common.utils.permission.checkSelfReadStorage
import com.callelor.moment.common.utils.permission.checkSelfStorage
import com.callelor.moment.common.utils.permission.checkSelfWriteStorage

import app.locale.LocaleStrings.getString
import app.util.ConvertCallback

class PermissionController(
    var activity: Activity
) : IPermissionController {

    /**
     * This when and the one in convertToAndroidRequestPermission list every PermissionType without
     * an else, so a new type fails to compile until it gets a branch in both.
     */
    private fun checkSinglePermission(permission: PermissionType): Boolean {
        return when (permission) {
            PermissionType.CAMERA -> {
                activity.checkSelfCamera()
            }

            PermissionType.MICROPHONE -> activity.checkSelfMicrophone()
            PermissionType.STORAGE -> activity.checkSelfStorage()
            PermissionType.READ_STORAGE -> activity.checkSelfReadStorage()
            PermissionType.WRITE_STORAGE -> activity.checkSelfWriteStorage()
            PermissionType.PARTIAL_READ_STORAGE -> activity.checkPartialReadStorage()
            PermissionType.NOTIFICATION -> {
                activity.checkSelfNotification()
            }
            PermissionType.ACCESS_MEDIA_LOCATION -> activity.checkSelfAccessMediaLocation()
        }
    }

    private fun convertToAndroidRequestPermission(vararg permissions: PermissionType): Array<Array<IPermission>> {
        // Builds one group per input, in input order, without de-duplication. The four storage
        // types all map to getStorageGroup(true), so passing (STORAGE, READ_STORAGE) yields two
        // storage groups.
        val requestPermissions = ArrayList<Array<IPermission>>(permissions.size)
        permissions.forEach {
            val requestPermission = when (it) {
                PermissionType.CAMERA -> XXPermissionsGroup.CAMERA
                PermissionType.MICROPHONE -> XXPermissionsGroup.MICROPHONE
                PermissionType.STORAGE -> XXPermissionsGroup.getStorageGroup(true)
                PermissionType.READ_STORAGE -> XXPermissionsGroup.getStorageGroup(true)
                PermissionType.WRITE_STORAGE -> XXPermissionsGroup.getStorageGroup(true)
                PermissionType.PARTIAL_READ_STORAGE -> XXPermissionsGroup.getStorageGroup(true)
                PermissionType.NOTIFICATION -> XXPermissionsGroup.NOTIFICATION
                PermissionType.ACCESS_MEDIA_LOCATION -> XXPermissionsGroup.ACCESS_MEDIA_LOCATION
            }
            requestPermissions.add(requestPermission)
        }
        return requestPermissions.toTypedArray()
    }

    override fun gotoSetting(vararg permissions: PermissionType) {
        // The settings page takes one flat list, so the groups are concatenated; for example,
        // (CAMERA, NOTIFICATION) gives CAMERA's entries followed by NOTIFICATION's.
        val awkwardPermissions = convertToAndroidRequestPermission(*permissions)
        val flattedPermissions = arrayListOf<IPermission>().apply {
            awkwardPermissions.forEach {
                addAll(it.toList())
            }
        }
        XXPermissions.startPermissionActivity(
            activity, flattedPermissions
        )
    }

    override fun hasPermissions(vararg permissions: PermissionType): Boolean {
        // Stops at the first missing permission, and an empty argument list returns true. Storage
        // types are checked one by one here, even though requests treat them as a single group.
        permissions.forEach { permission ->
            val has = checkSinglePermission(permission)
            if (!has) return false
        }
        return true
    }

    override fun requestPermissions(
        vararg permissions: PermissionType,
        callback: ConvertCallback
    ) {
        val requestPermissions = convertToAndroidRequestPermission(*permissions)
        // A new helper is made for each call, built on whichever Activity is current at that
        // moment.
        val helper = PermissionHelper(activity = activity)


        helper.requestPermissions(
            permissionsGroup = *requestPermissions,
            result = { isAllGranted ->
                if (isAllGranted) {
                    callback.onSuccess()
                } else {
                    callback.onFailed(CommonStrings.common_permission_denied.getString())
                }
            }
        )
    }

    /**
     * Later checks and requests use this Activity. Requests already started keep the helper built
     * on the earlier one.
     */
    fun updateTopActivity(topActivity: Activity) {
        this.activity = topActivity
    }
}
