/*
 * Wraps XXPermissions requests for one activity. The given permission groups are flattened into a
 * single request, and the caller learns whether nothing was denied. When the library reports the
 * denied permissions as do-not-ask-again, a confirm dialog lists a reason per affected group and
 * opens the settings screen. Building the helper registers CustomPermissionDescription with
 * XXPermissions.
 */
package com.callelor.moment.common.utils.permission

import android.app.Activity
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.base.IPermission
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.utils.permission.inner.CustomPermissionDescription
import app.locale.LocaleStrings.getString as string
import app.dialog.ConfirmDialog

class PermissionHelper(private val activity: Activity) {

    /**
     * Order matters: onReason maps index 0, 1 and 2 to the camera, microphone and storage texts,
     * so reordering this array mismatches the reasons.
     */
    private val permsGroup = arrayOf(
        XXPermissionsGroup.CAMERA,
        XXPermissionsGroup.MICROPHONE,
        XXPermissionsGroup.STORAGE
    )

    private val andDialog by lazy { ConfirmDialog(activity) }

    init {
        setPermissionDescription()
    }

    fun requestPermissions(
        groups: Array<Array<IPermission>>,
        listener: (Boolean) -> Unit = {}
    ) {
        XXPermissions.with(activity)
            .permissions(groups.flatMap { it.toList() })
            .request { _, deniedList ->
                listener(deniedList.isEmpty())
                // The listener has already been told false on any denial. The settings dialog
                // follows only when the denied permissions are flagged do-not-ask-again.
                if (deniedList.isNotEmpty()) {
                    // 判断用户是否勾选了不再询问
                    if (XXPermissions.isDoNotAskAgainPermissions(activity, deniedList)) {
                        onDenied(deniedList)
                    }
                }
            }
    }

    /** [requestPermissions] with the groups passed one by one. */
    @JvmName("requestPermissionGroups")
    fun requestPermissions(
        vararg permissionsGroup: Array<IPermission>,
        result: (Boolean) -> Unit = {}
    ) = requestPermissions(groups = arrayOf(*permissionsGroup), listener = result)

    fun setPermissionDescription() = XXPermissions.setPermissionDescription(CustomPermissionDescription::class.java)

    private fun onDenied(permissions: List<IPermission>?) {
        if (permissions.isNullOrEmpty()) return

        var s = ""
        // Each group sharing at least one permission with the denied list adds one reason line.
        // For example, denying camera and storage yields two lines.
        permsGroup.forEachIndexed { index, perms ->
            if (listOf(*perms).any { permissions.contains(it) }) {
                s += "${onReason(index)}\n"
            }
        }

        // One lazily built dialog is reused, and each call resets its message and its confirm
        // listener before showing it.
        andDialog.apply {
            setParams(message = string(CommonStrings.common_permissionGoSetting, s))
            setDialogListener { XXPermissions.startPermissionActivity(context, permissions) }
            create().show()
        }
    }

    private fun onReason(index: Int): String? = when (index) {
        0 -> string(CommonStrings.common_permissionCamera)
        1 -> string(CommonStrings.common_permissionMicrophone)
        2 -> string(CommonStrings.common_permissionStorage)
        else -> null
    }
}
