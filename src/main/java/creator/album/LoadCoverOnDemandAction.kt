/*
 * Refreshes one album folder on request: after a short delay it creates a new MediaStoreRepository
 * for the application and calls refreshFolder on the folder passed in. Any exception, including
 * coroutine cancellation, is caught and logged with its message rather than rethrown.
 */
package creator.album

import app.audiocache.UiHelpers
import app.context.MediaStoreRepository
import com.callelor.moment.common.BaseApplication
import gallery.AlbumFolder
import kotlinx.coroutines.delay
import logging.Logger2

/**
 * 按需加载封面
 */
class LoadCoverOnDemandAction(
    private val folder: AlbumFolder
) {
    suspend operator fun invoke() {
        try {
            delay(50)
            val application = BaseApplication.getInstance()
            val mediaStoreUtils = MediaStoreRepository(application)
            mediaStoreUtils.refreshFolder(folder)

            Logger2.logD("CreatorAlbumViewModel: 按需加载封面完成: ${folder.name}", "CreatorAlbumViewModel")
        } catch (e: Exception) {
            UiHelpers.logError("CreatorAlbumViewModel: 按需加载封面失败: ", e.message, "CreatorAlbumViewModel")
        }
    }
}
