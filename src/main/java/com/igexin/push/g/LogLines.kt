package com.igexin.push.g

import logging.AppLogger

/**
 * Outlined log lines shared by many call sites.
 */
object LogLines {

    /** Joins the four parts into one log message. */
    @JvmStatic
    fun joinMessage(a: String, b: String?, c: String, d: String?, logger: AppLogger): String = a + b + c + d

    /** Logs [message] followed by [value] under [tag]. */
    @JvmStatic
    fun logWithValue(message: String, value: String?, tag: String) {
        AppLogger.log(tag, message + value)
    }
}
