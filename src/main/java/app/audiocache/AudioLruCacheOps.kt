package app.audiocache

import java.io.File

/** Marks [fileName] as just used, so it is the last to be evicted. */
@Synchronized
fun AudioLruCache.access(fileName: String) {
    ensureInitialized()
    val now = System.currentTimeMillis()
    entries.remove(fileName)
    entries[fileName] = now
    mmkv.encode(fileName, now)
}

/** Deletes the least recently used files until at most maxEntries remain. */
@Synchronized
fun AudioLruCache.trimCache() {
    ensureInitialized()
    val overflow = entries.size - maxEntries
    if (overflow <= 0) return
    entries.entries.sortedWith(EntryValueComparator()).drop(maxEntries).forEach { (name, _) ->
        File(cacheDir(), name).delete()
        entries.remove(name)
        mmkv.removeValueForKey(name)
    }
}
