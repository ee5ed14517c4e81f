package weiboshare

import logging.AppLogger

/** Logs the share channels' story calls. */
object ShareMiniAppLogger {

    private const val TAG = "ShareMiniApp"

    /** A share call [name] and whether the server took the share ([consumed]). */
    data class ApiInfo(val name: String, val consumed: Boolean)

    /** The call [info] made for [storyId] after a share to [channel]. */
    fun logApiCall(storyId: String, info: ApiInfo, channel: String) {
        AppLogger.info(TAG, "$channel ${info.name}: storyId=$storyId, consumed=${info.consumed}")
    }

    /** A share call for [storyId] on [channel] failed with [message]. */
    fun logFailure(storyId: String, channel: String, message: String) {
        AppLogger.error(TAG, "$channel share failed: storyId=$storyId, $message")
    }
}
