package app.error

import android.util.Log
import app.startup.AppInitTask
import logging.AppLogger

/**
 * Writes any uncaught exception to the app log and flushes it before the previous handler (the
 * crash monitor or the system) takes over.
 */
object ErrorInitializer : AppInitTask {
    private const val TAG = "ErrorInitializer"

    override fun initialize() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            AppLogger.error(TAG, "uncaught exception on ${thread.name}: ${Log.getStackTraceString(error)}")
            AppLogger.flush()
            previous?.uncaughtException(thread, error)
        }
    }
}
