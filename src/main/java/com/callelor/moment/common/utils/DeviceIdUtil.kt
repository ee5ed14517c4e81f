package com.callelor.moment.common.utils

import app.config2.GlobalKeys
import java.util.UUID

/**
 * The app's own device id: made once as a random UUID and kept in [GlobalKeys.getDeviceId], so it
 * stays the same until the app's data is cleared.
 */
object DeviceIdUtil {

    @JvmStatic
    @Synchronized
    fun getDeviceId(): String {
        val cache = GlobalKeys.getDeviceId()
        val saved = cache.get()
        if (saved.isNotEmpty()) return saved
        val deviceId = UUID.randomUUID().toString()
        cache.set(deviceId)
        return deviceId
    }
}
