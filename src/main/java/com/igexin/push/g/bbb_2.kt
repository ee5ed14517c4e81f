package com.igexin.push.g

import app.analytics2.AppLogEventBuilder
import app.network.ServiceCompanion
import com.callelor.moment.common.BaseApplication
import kotlinx.coroutines.CoroutineScope
import logging.AppLogger
import retrofit2.Retrofit

/**
 * Outlined helpers shared by many call sites: service creation, event builders, the app scope and
 * log lines.
 */
object bbb_2 {

    /** Creates the service from the plain Retrofit of the ApiClient instance. */
    @JvmStatic
    fun <T> bbk(companion: ServiceCompanion, service: Class<T>): T =
        (companion.getInstance().retrofit.value as Retrofit).create(service)

    /** A new event with its first string parameter already put. */
    @JvmStatic
    fun bjcj(companion: AppLogEventBuilder.Companion, eventName: String, key: String, value: String?): AppLogEventBuilder =
        companion.create(eventName, key, value)

    @JvmStatic
    fun bjbh(companion: BaseApplication.Companion): CoroutineScope = companion.getScope()

    /** Joins the four parts into one log message. */
    @JvmStatic
    fun bf(a: String, b: String?, c: String, d: String?, logger: AppLogger): String = a + b + c + d

    @JvmStatic
    fun blp(message: String, value: String?, tag: String) {
        AppLogger.log(tag, message + value)
    }
}
