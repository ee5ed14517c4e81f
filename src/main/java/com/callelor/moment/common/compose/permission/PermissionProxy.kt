/*
 * Global entry point that forwards every permission call to whichever controller initController
 * last installed. Without one, checks report false, the settings call does nothing, and requests
 * fail with the controller-not-set message. Requests also turn any thrown error into a failure
 * callback.
 */
package com.callelor.moment.common.compose.permission

import com.callelor.moment.common.CommonStrings

import app.locale.LocaleStrings.getString
import logging.getLogW
import app.util.ConvertCallback

/**
 * 权限控制
 */
object PermissionProxy : IPermissionController {

    private var controller: IPermissionController? = null

    override fun gotoSetting(vararg permissions: PermissionType) {
        controller?.gotoSetting(*permissions)
    }

    override fun hasPermissions(vararg permissions: PermissionType): Boolean {
        return controller?.hasPermissions(*permissions) ?: false
    }

    fun initController(controller: IPermissionController) {
        this.controller = controller
    }

    override fun requestPermissions(
        vararg permissions: PermissionType,
        callback: ConvertCallback
    ) {
        try {
            // The elvis only runs when controller is null, because the forwarded call otherwise
            // returns Unit.
            controller?.requestPermissions(*permissions, callback = callback)
                ?: callback.onFailed(CommonStrings.common_permission_controller_not_set.getString())
        } catch (e: Throwable) {
            e.getLogW()
            // Falls back to the localized unknown-error string when the exception has no message.
            callback.onFailed(e.message ?: CommonStrings.common_unknown_error.getString())
        }

    }

    /** [requestPermissions] with the result as a flag: true once granted, false on failure. */
    fun requestPermissions(permissions: Array<PermissionType>, onResult: (Boolean) -> Unit) {
        requestPermissions(*permissions, callback = object : ConvertCallback {
            override fun onSuccess() {
                onResult(true)
            }

            override fun onFailed(msg: String) {
                onResult(false)
            }
        })
    }
}
