package logging

/** Debug log lines under a tag. */
object LogUtil {
    fun d(tag: String, message: String) = AppLogger.d(tag, message)
}
