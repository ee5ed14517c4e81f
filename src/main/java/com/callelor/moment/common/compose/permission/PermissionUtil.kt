package com.callelor.moment.common.compose.permission

import app.analytics2.AppLogEventBuilder
import app.util.ConvertCallback

/**
 * Asks for one kind of permission through [PermissionProxy] and runs [onGranted] or [onDenied]
 * with the user's answer.
 */
object PermissionUtil {

    private fun request(type: PermissionType, onGranted: () -> Unit, onDenied: () -> Unit) {
        PermissionProxy.requestPermissions(type, callback = object : ConvertCallback {
            override fun onSuccess() = onGranted()

            override fun onFailed(msg: String) = onDenied()
        })
    }

    @JvmStatic
    fun requestStorage(onGranted: () -> Unit = {}, onDenied: () -> Unit = {}) =
        request(PermissionType.STORAGE, onGranted, onDenied)

    @JvmStatic
    fun requestCamera(onGranted: () -> Unit = {}, onDenied: () -> Unit = {}) =
        request(PermissionType.CAMERA, onGranted, onDenied)

    @JvmStatic
    fun requestMicrophone(onGranted: () -> Unit = {}, onDenied: () -> Unit = {}) =
        request(PermissionType.MICROPHONE, onGranted, onDenied)

    /**
     * The system notification prompt; the answer is reported as a popup_click with [params]
     * (popup_source).
     */
    @JvmStatic
    fun requestNotification(params: Map<String, String>) {
        val report = { clickName: String ->
            AppLogEventBuilder.create("popup_click")
                .putString("popup_type", "notification_system")
                .putAll(params)
                .putString("click_name", clickName)
                .reportAsync()
        }
        request(PermissionType.NOTIFICATION, { report("agree") }, { report("disagree") })
    }
}
