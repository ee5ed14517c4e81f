package app.channel

import logging.AppLogger

/** Remembers the share channel last picked. */
object ShareChannelHelper {
    private const val TAG = "ShareChannelHelper"

    @Volatile
    var lastSelectedChannel: String? = null
        private set

    @JvmStatic
    fun onShareChannelSelected(channel: String): Any {
        lastSelectedChannel = channel
        AppLogger.info(TAG, "share channel selected: $channel")
        return Unit
    }
}
