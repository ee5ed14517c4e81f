package app.logs

import app.startup.AppInitTask
import logging.AppLogger

/**
 * Writes the buffered app log out to its file each time the app goes to the background, so the
 * log survives if the process is then killed.
 */
object LogInitTask : AppInitTask {

    override fun onAppBackground() {
        AppLogger.flush()
    }
}
