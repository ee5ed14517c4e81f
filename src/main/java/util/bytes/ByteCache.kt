package util.bytes

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Per-thread cache of date formats by pattern. SimpleDateFormat is not thread-safe, so each
 * thread keeps its own instances.
 */
object ByteCache {

    private val dateFormats = ThreadLocal<MutableMap<String, SimpleDateFormat>>()

    fun getDateFormat(pattern: String): SimpleDateFormat {
        val formats = dateFormats.get() ?: HashMap<String, SimpleDateFormat>().also { dateFormats.set(it) }
        return formats.getOrPut(pattern) { SimpleDateFormat(pattern, Locale.getDefault()) }
    }

    /** Drops the calling thread's cached formats. */
    fun clearThreadLocalCache() {
        dateFormats.remove()
    }
}
