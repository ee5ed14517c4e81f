/*
 * Forwards push log text to AppLogger under the PUSH_LOG tag, and on first use registers itself as
 * PushStatsReporter's proxy.
 */
package push

import logging.AppLogger

object PushLogBridge : PushProxy {
    init {
        PushStatsReporter.setPushProxy(this)
    }

    fun logPush(message: String) {
        writeLog(message)
    }

    private fun writeLog(message: String) {
        AppLogger.log("PUSH_LOG", message)
    }
}
