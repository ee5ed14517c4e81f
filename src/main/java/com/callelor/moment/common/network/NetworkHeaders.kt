package com.callelor.moment.common.network

import android.os.Build
import com.callelor.moment.common.utils.helper.ConfigHelper

/**
 * Headers that every request to the server carries; log uploads send the same set.
 */
object NetworkHeaders {

    @JvmStatic
    fun getLogUploadHeaders(): Map<String, String> = mapOf(
        "platform" to "android",
        "app-version" to ConfigHelper.getAppVersionName(),
        "os-version" to Build.VERSION.RELEASE.orEmpty(),
    )
}
