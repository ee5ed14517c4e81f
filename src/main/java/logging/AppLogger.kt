package logging

import android.util.Log
import app.log.LogTarget
import app.log.LogUploader

/**
 * App-wide logger. Every line goes to logcat and, once [setCallbacks] has run, to the registered
 * [LogTarget] as well (the app routes it into the Logan file log that is uploaded later).
 */
object AppLogger {
    fun getLogE(value: Any?) = Logger2.getLogE(value)


    @Volatile
    private var callbacks: LogTarget? = null

    @JvmStatic
    fun setCallbacks(target: LogTarget) {
        callbacks = target
    }

    internal fun write(level: Int, tag: String, message: String) {
        Log.println(level, tag, message)
        callbacks?.log(level, tag, message)
    }

    /** Writes out lines the target still buffers, e.g. before a crash ends the process. */
    @JvmStatic
    fun flush() {
        callbacks?.flush()
    }

    @JvmStatic
    fun log(tag: String, message: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun d(tag: String, message: String) = write(Log.DEBUG, tag, message)

    /** The message is built only when it is written. */
    @JvmStatic
    fun d(tag: String, message: () -> String) = write(Log.DEBUG, tag, message())

    @JvmStatic
    fun debug(tag: String, message: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun logD(tag: String, message: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun logDebug(tag: String, message: String) = write(Log.DEBUG, tag, message)

    /** Traces coroutine start and end; unlike the other members the message comes first. */
    @JvmStatic
    fun coroutine(message: String, tag: String) = write(Log.DEBUG, tag, message)

    @JvmStatic
    fun i(tag: String, message: String) = write(Log.INFO, tag, message)

    @JvmStatic
    fun info(tag: String, message: String) = write(Log.INFO, tag, message)

    @JvmStatic
    fun logI(tag: String, message: String) = write(Log.INFO, tag, message)

    @JvmStatic
    fun logInfo(tag: String, message: String) = write(Log.INFO, tag, message)

    /**
     * After the user sends feedback: uploads the last 3 days of logs so they can be looked into
     * (LogUploader.uploadLogWithDefaults with both defaults: now and 3 days).
     */
    @JvmStatic
    fun logFeedbackSubmit() {
        callbacks?.let { LogUploader.uploadLogWithDefaults(it, 0L, 0, 3, null) }
    }

    @JvmStatic
    fun w(tag: String, message: String) = write(Log.WARN, tag, message)

    @JvmStatic
    fun warn(tag: String, message: String) = write(Log.WARN, tag, message)

    @JvmStatic
    fun warning(tag: String, message: String) = write(Log.WARN, tag, message)

    @JvmStatic
    fun logW(tag: String, message: String) = write(Log.WARN, tag, message)

    @JvmStatic
    fun logWarn(tag: String, message: String) = write(Log.WARN, tag, message)

    @JvmStatic
    fun logWarning(tag: String, message: String) = write(Log.WARN, tag, message)

    @JvmStatic
    fun e(tag: String, message: String) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun error(tag: String, message: String) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun logE(tag: String, message: String) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun logError(tag: String, message: String) = write(Log.ERROR, tag, message)

    @JvmStatic
    fun handleError(tag: String, message: String) = write(Log.ERROR, tag, message)
}
