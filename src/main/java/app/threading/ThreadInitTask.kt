package app.threading

import android.os.Process
import app.startup.AppInitTask
import logging.Logger2
import thread.config.ThreadPriority

/**
 * Raises the main thread's scheduling priority at start (initialize runs on the main thread, in
 * Application.onCreate).
 */
object ThreadInitTask : AppInitTask {
    private const val TAG = "ThreadInitTask"

    override fun initialize() {
        try {
            Process.setThreadPriority(ThreadPriority.MAX_THREAD_NICE)
        } catch (e: Exception) {
            // The system may refuse the priority; the main thread then keeps its default.
            Logger2.logE("setThreadPriority failed: ${e.message}", TAG)
        }
    }
}
