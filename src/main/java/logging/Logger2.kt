package logging

import android.util.Log
import java.util.Locale

/**
 * Message-first logging helpers: each takes the message before the tag, and lines without a tag
 * use [TAG]. Lines go through [AppLogger], so they reach its callbacks too.
 */
object Logger2 {

    const val TAG = "Moment"

    /** Gates the verbose request-queue traces, as for a library log tag. */
    @JvmField
    val DEBUG: Boolean = Log.isLoggable(TAG, Log.VERBOSE)

    @JvmStatic
    fun logD(message: String, tag: String = TAG) = AppLogger.write(Log.DEBUG, tag, message)

    @JvmStatic
    fun logI(message: String, tag: String = TAG) = AppLogger.write(Log.INFO, tag, message)

    @JvmStatic
    fun logW(message: String, tag: String = TAG) = AppLogger.write(Log.WARN, tag, message)

    @JvmStatic
    fun logE(message: String, tag: String = TAG) = AppLogger.write(Log.ERROR, tag, message)

    @JvmStatic
    fun logWTF(message: String, tag: String = TAG) = AppLogger.write(Log.ASSERT, tag, message)

    /** A throwable is written with its stack trace. */
    @JvmStatic
    fun getLogWTF(value: Any?) = AppLogger.write(Log.ASSERT, TAG, text(value))

    @JvmStatic
    fun getLogE(value: Any?) = AppLogger.write(Log.ERROR, TAG, text(value))

    @JvmStatic
    fun getLogI(value: Any?) = AppLogger.write(Log.INFO, TAG, text(value))

    private fun text(value: Any?): String =
        if (value is Throwable) Log.getStackTraceString(value) else value.toString()

    /** [format] is a java.util.Formatter pattern filled from [args]. */
    @JvmStatic
    fun v(format: String, vararg args: Any?) = AppLogger.write(Log.VERBOSE, TAG, String.format(Locale.US, format, *args))

    @JvmStatic
    fun d(format: String, vararg args: Any?) = AppLogger.write(Log.DEBUG, TAG, String.format(Locale.US, format, *args))

    @JvmStatic
    fun e(format: String, vararg args: Any?) = AppLogger.write(Log.ERROR, TAG, String.format(Locale.US, format, *args))
}
