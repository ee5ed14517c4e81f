/*
 * Saves a video file to the device album through MediaAlbumSaver and shows a short toast only when
 * the result is SaveSuccess; other results and errors pass silently.
 */
package app.main

import app.context.SaveResult
import app.fenraro.MediaAlbumSaver
import app.locale.LocaleStrings
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.HomeStringIds
import java.util.concurrent.CancellationException
import ui.toast.ToastUtils

class VideoAlbumSaveTask(val filePath: String) {
    suspend fun run() {
        try {
            val context = BaseApplication.Companion.getInstance()
            val result: SaveResult = MediaAlbumSaver.saveVideoToAlbum(
                context = context,
                filePath = filePath,
                scale = null,
                forExport = false
            )
            if (result is SaveResult.SaveSuccess) {
                ToastUtils.shortToast(
                    LocaleStrings.getString(HomeStringIds.home_share_video_saved_album)
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the general catch below.
            throw e
        } catch (e: Exception) {
            // Save failures are ignored
        }
    }
}
