package app.log

import logging.AppLogger

/** Debug log lines of the profile screens, written through [AppLogger]. */
object Logger {
    fun d(tag: String, message: String) = AppLogger.d(tag, message)
}
