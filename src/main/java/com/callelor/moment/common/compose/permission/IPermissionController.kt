/*
 * Permission operations keyed by PermissionType: check them all, request them with a callback
 * outcome, or open the settings page.
 */
package com.callelor.moment.common.compose.permission

import app.util.ConvertCallback

interface IPermissionController {
    fun gotoSetting(vararg permissions: PermissionType)

    fun hasPermissions(vararg permissions: PermissionType): Boolean

    fun requestPermissions(vararg permissions: PermissionType, callback: ConvertCallback)
}
