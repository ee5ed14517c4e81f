/*
 * Downloads audio over HTTP into a per-directory disk cache and merges concurrent requests for the
 * same URL. downloadAudio registers a DownloadState in pendingTasks. The first caller launches
 * performDownload in the application scope, and later callers await the same CompletableDeferred
 * and share its progress flow. performDownload streams into a .tmp file, renames it to the
 * MD5-based name, records the name in the persistent LRU and trims it. Managers are shared per
 * dirName through the companion's instanceMap.
 */
package app.audiocache

import android.os.Looper
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.upload.UploadUrlHelper
import app.config2.AppBuildConfig
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.network.HttpClientManager
import okhttp3.Call
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * maxCacheSize is passed to the LRU as its maximum entry count, so it limits the number of files,
 * not their total bytes.
 */
class AudioCacheManager(
    val dirName: String,
    val maxCacheSize: Int
) {
    // URL → 下载状态（内存级）
    internal val pendingTasks = ConcurrentHashMap<String, DownloadState>()

    // LRU 缓存管理（持久化，跨会话）
    private val lruCache by lazy {
        // The directory is supplied as a lambda so it is resolved when needed, and the store id
        // derived from dirName keeps each directory's records apart; for example, dirName "voice"
        // uses "voice_lru".
        AudioLruCache(
            cacheDir = { getCacheDir() },
            maxEntries = maxCacheSize,
            mmkvId = "${dirName}_lru"
        )
    }

    /**
     * The scope is read from the application on every access rather than stored in the manager.
     */
    private val appScope: CoroutineScope
        get() = BaseApplication.getInstance().appScope

    internal fun getAppScope(): CoroutineScope = appScope

    // ==================== 对外 API ====================

    /**
     * 下载音频（协程版）
     *
     * - 自带去重：同 url 多处调用共享同一下载，下完所有调用者都拿到结果
     * - 最后一个调用者取消时中断下载
     *
     * @param url 音频 URL
     * @param onProgress 进度回调
     * @return 缓存文件路径，下载失败返回 null
     */
    suspend fun downloadAudio(
        url: String,
        onProgress: ((Float) -> Unit)? = null
    ): String? = withContext(Dispatchers.IO) {
        // A new state is built on every call, but putIfAbsent keeps it only when no download for
        // url is pending and otherwise returns the existing one, so the identity check below picks
        // out the first caller.
        val newState = DownloadState()
        val state = pendingTasks.putIfAbsent(url, newState) ?: newState
        // The count goes up before awaiting, so the finally block can tell when the last waiter
        // leaves.
        state.refCount.incrementAndGet()

        // 首个调用者发起下载，其余调用者共享结果
        if (state === newState) {
            // The download runs in appScope, not in this caller's coroutine, so one caller being
            // cancelled does not stop a download that others still await.
            state.job = appScope.launch(Dispatchers.IO) {
                try {
                    state.completion.complete(
                        performDownload(
                            url,
                            { progress -> state.progress.tryEmit(progress) },
                            { call -> state.call = call }
                        )
                    )
                } finally {
                    // remove(url, state) drops only this exact state, so a newer state for the
                    // same url is left alone. complete(null) does nothing after a successful
                    // result and otherwise releases the waiters with null after a failure or
                    // cancellation.
                    pendingTasks.remove(url, state)
                    state.completion.complete(null)
                }
            }
        }

        // The collector runs as a child of this withContext block. Because the flow replays one
        // value, a caller that joins late first receives the latest progress.
        val progressJob = onProgress?.let { callback ->
            launch { state.progress.collect { callback(it) } }
        }

        try {
            state.completion.await()
        } finally {
            progressJob?.cancel()
            // 最后一个调用者离开且下载未完成时，中断下载
            if (state.refCount.decrementAndGet() == 0 && !state.completion.isCompleted) {
                pendingTasks.remove(url, state)
                state.call?.cancel()
                state.job?.cancel()
            }
        }
    }

    /** 裁剪缓存（超出 maxCacheSize 时淘汰最旧的文件） */
    fun trimCache() {
        lruCache.trimCache()
    }

    /** 获取缓存目录 */
    fun getCacheDir(): File {
        val dir = File(AppBuildConfig.APPLICATION_PATH, dirName)
        // The directory is created again on every call if it is missing, so callers get an
        // existing directory unless mkdirs fails.
        if (!dir.exists()) dir.mkdirs()
        return dir
    }

    /** 根据 URL 获取本地缓存文件路径（不保证存在） */
    fun getLocalPath(url: String): String {
        return File(getCacheDir(), getFileNameFromUrl(url)).absolutePath
    }

    /**
     * 检查音频文件是否已缓存
     */
    fun isCached(url: String): Boolean {
        AppLogger.debug(TAG, "isCached start ${getThreadInfo()}")
        val startTime = System.currentTimeMillis()

        val file = File(getLocalPath(url))
        // A zero-length file counts as not cached, and only a hit refreshes its LRU recency.
        val isExists = file.exists() && file.length() > 0
        if (isExists) {
            markUsed(url)
        }

        AppLogger.debug(TAG, "isCached completed, cached: $isExists, cost: ${System.currentTimeMillis() - startTime}ms ${getThreadInfo()}")
        return isExists
    }

    /** 标记音频为"最近使用" */
    fun markUsed(url: String) {
        val fileName = getFileNameFromUrl(url)
        // LRU entries are keyed by file name rather than by URL, so they match the files on disk.
        lruCache.access(fileName)
    }

    // ==================== 内部下载 ====================

    /**
     * 下载到临时文件，完成后重命名为正式缓存文件
     *
     * @return 缓存文件路径，失败返回 null
     */
    internal fun performDownload(
        url: String,
        onProgress: (Float) -> Unit,
        onCallCreated: (Call) -> Unit
    ): String? {
        val localPath = getLocalPath(url)
        // Writing to a .tmp sibling keeps a partial download from ever appearing at the final path
        // that isCached checks.
        val tempFile = File("$localPath.tmp")
        val targetFile = File(localPath)
        try {
            AppLogger.debug(TAG, "Start downloading audio: $url")
            val request = Request.Builder()
                .url(UploadUrlHelper.toDownloadUrl(url) ?: "")
                .build()
            val call = HttpClientManager.instance.getCommonClient().newCall(request)
            // The call is handed out before the blocking execute, so a leaving last caller can
            // cancel the request while it is in progress.
            onCallCreated(call)
            val response = call.execute()
            if (!response.isSuccessful) {
                AppLogger.error(TAG, "Download failed, code: ${response.code}")
                // An unsuccessful response is closed here; on success, use closes the body stream.
                response.close()
                return null
            }
            val body = response.body
            if (body == null) {
                AppLogger.error(TAG, "Response body is null")
                return null
            }
            val contentLength = body.contentLength()
            var downloaded = 0L
            body.byteStream().use { input ->
                FileOutputStream(tempFile).use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        // Progress is reported only when the server sends a length. For example,
                        // 4096 of 16384 bytes gives 0.25, while an unknown length of -1 produces
                        // no progress events.
                        if (contentLength > 0) {
                            onProgress(downloaded.toFloat() / contentLength)
                        }
                    }
                }
            }
            if (tempFile.exists()) {
                if (targetFile.exists()) targetFile.delete()
                tempFile.renameTo(targetFile)
                // markUsed and trimCache run after the rename, so the new file is recorded before
                // any eviction runs.
                markUsed(url)
                trimCache()
                AppLogger.debug(TAG, "Download completed: $localPath")
                return localPath
            }
            AppLogger.error(TAG, "Download failed: temp file not exists")
            return null
        } catch (e: Exception) {
            // Every exception, including the IOException from a cancelled call, becomes a null
            // result instead of propagating.
            AppLogger.error(TAG, "Download error: ${e.message}")
            e.printStackTrace()
            return null
        } finally {
            // 未成功落盘时清理临时文件
            if (tempFile.exists() && !targetFile.exists()) {
                // A successful rename leaves no temp file, so this removes only leftovers from
                // interrupted or failed writes.
                tempFile.delete()
                AppLogger.debug(TAG, "Cleaned up temp file: ${tempFile.absolutePath}")
            }
        }
    }

    // ==================== 内部下载状态 ====================

    class DownloadState {
        var job: Job? = null
        var call: Call? = null

        // 进度事件流
        val progress = MutableSharedFlow<Float>(replay = 1, extraBufferCapacity = 10)

        // 下载完成信号，多调用者共享同一结果
        val completion = CompletableDeferred<String?>()

        // 引用计数：等待同一下载的调用者数量
        val refCount = AtomicInteger(0)
    }

    /**
     * getInstance keeps the maxCacheSize of the first call for a dirName; later calls with a
     * different size get the existing manager unchanged.
     */
    companion object {
        private const val TAG = "AudioCacheManager"

        // dirName → AudioCacheManager 实例
        val instanceMap = ConcurrentHashMap<String, AudioCacheManager>()

        /** The one manager of [dirName], made on first use. */
        fun getInstance(dirName: String, maxCacheSize: Int): AudioCacheManager =
            instanceMap.getOrPut(dirName) { AudioCacheManager(dirName, maxCacheSize) }

        /** The manager's one LRU cache, made on first use. */
        @JvmStatic
        fun lruCacheOf(manager: AudioCacheManager): AudioLruCache = manager.lruCache

        @JvmStatic
        fun cacheDirOf(manager: AudioCacheManager): File = manager.getCacheDir()

        /** 由 URL 的 MD5 与扩展名生成缓存文件名 */
        private fun getFileNameFromUrl(cacheKey: String): String {
            val md5 = MessageDigest.getInstance("MD5")
                .digest(cacheKey.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
            // The file name is the 32-character hex MD5 of the whole key plus an extension. For
            // example, ".../a.mp3?x=1" gives "mp3". When the text after the last dot contains a
            // slash, or the key has no dot, there is no extension.
            val ext = cacheKey.substringAfterLast('.').substringBefore("?").takeIf { '/' !in it } ?: ""
            return if (ext.isEmpty()) md5 else "$md5.$ext"
        }

        private fun getThreadInfo(): String {
            val t = Thread.currentThread()
            // This compares the main looper with the current thread's looper; a thread without a
            // looper gets null and reports false.
            val isMain = Looper.getMainLooper() == Looper.myLooper()
            return "[Thread: ${t.name}, isMain: $isMain]"
        }
    }
}
