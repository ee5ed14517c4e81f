/*
 * Returns a local file path for a cache key and shares one in-flight download among concurrent
 * callers of the same key. A DownloadState entry in the manager's pendingTasks map holds a
 * subscriber count, the download job and call, a progress flow and a completion result. Every
 * access to that map is synchronized on the map itself. The first caller launches the download.
 * Each caller relays progress to its callback while awaiting the result, then unsubscribes in
 * cleanup.
 */
package app.audiocache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLogger

/**
 * Deduplicates concurrent downloads for the same cache key.  If a download
 * for this key is already in-flight the caller joins it; otherwise a new
 * download is started.
 */
class AudioDownloadCoroutine(
    val cacheManager: AudioCacheManager,
    val cacheKey: String,
    val callback: ((Float) -> Unit)?
) {
    suspend fun invokeSuspend(): String? {
        // A cache hit returns at once without touching pendingTasks or any subscriber count.
        if (cacheManager.isCached(cacheKey)) {
            AppLogger.d("AudioCacheManager", "Audio already cached: $cacheKey")
            return cacheManager.getLocalPath(cacheKey)
        }

        val download: AudioCacheManager.DownloadState
        // The lookup and insert use the same lock as cleanup's decrement and removal, so a caller
        // either joins a live entry or creates a fresh one.
        val isNew = synchronized(cacheManager.pendingTasks) {
            val existing = cacheManager.pendingTasks[cacheKey]
            if (existing != null) {
                existing.refCount.incrementAndGet()
                AppLogger.d("AudioCacheManager", "Joining existing download: $cacheKey, subscribers: ${existing.refCount.get()}")
                download = existing
                false
            } else {
                val newDownload = AudioCacheManager.DownloadState()
                newDownload.refCount.incrementAndGet()
                cacheManager.pendingTasks[cacheKey] = newDownload
                AppLogger.d("AudioCacheManager", "Starting new download: $cacheKey")
                download = newDownload
                true
            }
        }

        if (isNew) {
            // The download runs in the app scope, not the caller's, so one caller cancelling does
            // not stop it. With two subscribers, one cancel drops refCount from 2 to 1 and the
            // download continues.
            download.job = cacheManager.getAppScope().launch(Dispatchers.IO) {
                val result = cacheManager.performDownload(
                    cacheKey,
                    { progress -> download.progress.tryEmit(progress) },
                    { call -> download.call = call }
                )
                download.completion.complete(result)
            }
        }

        var progressJob: Job? = null
        return try {
            progressJob = cacheManager.getAppScope().launch {
                download.progress.collect { progress ->
                    callback?.invoke(progress)
                }
            }
            // If this await is cancelled, the finally block still runs cleanup to drop this
            // subscriber.
            val result = download.completion.await()
            progressJob.cancel()
            result
        } finally {
            progressJob?.cancel()
            cleanup(download)
        }
    }

    private fun cleanup(download: AudioCacheManager.DownloadState) {
        synchronized(cacheManager.pendingTasks) {
            val remaining = download.refCount.decrementAndGet()
            AppLogger.d("AudioCacheManager", "Unsubscribed from download: $cacheKey, remaining: $remaining")
            // The last subscriber cancels an unfinished download, then removes the entry, so later
            // calls start over.
            if (remaining == 0) {
                if (!download.completion.isCompleted) {
                    AppLogger.d("AudioCacheManager", "All subscribers cancelled, cancelling download: $cacheKey")
                    download.call?.cancel()
                    download.job?.cancel()
                }
                cacheManager.pendingTasks.remove(cacheKey)
            }
        }
    }
}
