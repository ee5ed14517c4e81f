package app.audiocache

import android.os.Looper
import com.tencent.mmkv.MMKV
import java.io.File
import logging.AppLogger

/**
 * Index of the cached audio files and their access timestamps, which are
 * kept in MMKV.
 */
class AudioLruCache(
    val cacheDir: () -> File,
    val maxEntries: Int = 200,
    val mmkvId: String
) {
    companion object {
        private const val TAG = "AudioLruCache"

        private fun getThreadInfo(): String {
            val thread = Thread.currentThread()
            val isMain = Looper.getMainLooper() == Looper.myLooper()
            return "[Thread: ${thread.name}, isMain: $isMain]"
        }
    }

    // MMKV store is opened lazily on first use
    val mmkv: MMKV by lazy { MMKV.mmkvWithID(mmkvId) }

    val entries = LinkedHashMap<String, Long>()
    var initialized = false

    @Synchronized
    fun ensureInitialized() {
        // The directory scan runs only once, and this method is synchronized so concurrent callers
        // wait for it.
        if (initialized) return
        AppLogger.d(TAG, "ensureInitialized start ${getThreadInfo()}")
        val startTime = System.currentTimeMillis()

        val dir = cacheDir()
        // listFiles returns null when the directory cannot be listed, which yields an empty index.
        // Names ending in ".tmp" are left out.
        val files = dir.listFiles()
            ?.filter { it.isFile && !it.name.endsWith(".tmp") }
            ?: emptyList()

        // Clears the map so it holds exactly the files found.
        entries.clear()
        files.forEach { file ->
            // Stored timestamp, falling back to the file's modification time
            val ts = mmkv.decodeLong(file.name, file.lastModified())
            entries[file.name] = ts
        }

        initialized = true
        val cost = System.currentTimeMillis() - startTime
        AppLogger.d(TAG, "ensureInitialized completed, ${entries.size} files, cost: ${cost}ms ${getThreadInfo()}")
    }
}
