/*
 * Wraps each media store read as a suspend lambda with a CoroutineScope receiver, the shape
 * withContext takes as its block, so a caller picks the dispatcher it runs on. Every task catches
 * Exception, logs it and returns a fallback: zero, null or an empty list. The creator variants add
 * an explicitly tagged error log before the same logWTF call.
 */
package album

import gallery.AlbumFolder
import gallery.MediaStoreFile
import kotlinx.coroutines.CoroutineScope
import logging.logWTF
import logging.logE
import app.context.MediaStoreRepository

/** 读取图片总数，失败时记录异常并返回 0 */
internal fun imageCountTask(repository: MediaStoreRepository): suspend CoroutineScope.() -> Int = {
    try {
        repository.getFolderCount()
    } catch (e: Exception) {
        e.logWTF
        // A failed count therefore reads the same as a library with no images.
        0
    }
}

/** 读取第一张图片，失败时记录异常并返回 null */
internal fun firstImageTask(repository: MediaStoreRepository): suspend CoroutineScope.() -> MediaStoreFile? = {
    try {
        // firstOrNull gives null when the query returns no rows, so an empty result and a failure
        // look alike.
        repository.getImages(1, 0).firstOrNull()
    } catch (e: Exception) {
        e.logWTF
        null
    }
}

/** 读取文件夹列表，失败时记录异常并返回空列表 */
internal fun folderListTask(repository: MediaStoreRepository): suspend CoroutineScope.() -> List<AlbumFolder> = {
    try {
        repository.getSortedFolders()
    } catch (e: Exception) {
        e.logWTF
        // An empty list lets callers build their folder list without a null check.
        emptyList()
    }
}

/** 读取图片总数，失败时以 CreatorAlbumViewModel 标签记录错误并返回 0 */
fun creatorImageCountTask(repository: MediaStoreRepository): suspend CoroutineScope.() -> Int = {
    try {
        repository.getFolderCount()
    } catch (e: Exception) {
        // The failure is logged twice: once here with its message and tag, and again through
        // logWTF.
        logE("loadAndBuildAlbumFolders: 获取图片总数失败 ${e.message}", "CreatorAlbumViewModel")
        e.logWTF
        0
    }
}

/** 读取封面图片，失败时以 CreatorAlbumViewModel 标签记录错误并返回 null */
fun creatorFirstImageTask(repository: MediaStoreRepository): suspend CoroutineScope.() -> MediaStoreFile? = {
    try {
        repository.getImages(1, 0).firstOrNull()
    } catch (e: Exception) {
        logE("loadAndBuildAlbumFolders: 获取封面图片失败 ${e.message}", "CreatorAlbumViewModel")
        e.logWTF
        null
    }
}

/** 读取文件夹列表，失败时以 CreatorAlbumViewModel 标签记录错误并返回空列表 */
fun creatorFolderListTask(repository: MediaStoreRepository): suspend CoroutineScope.() -> List<AlbumFolder> = {
    try {
        repository.getSortedFolders()
    } catch (e: Exception) {
        logE("loadAndBuildAlbumFolders: 加载文件夹列表失败 ${e.message}", "CreatorAlbumViewModel")
        e.logWTF
        emptyList()
    }
}
