/*
 * Turns one picked media file into an ImageData for the home page and hands it to the host. It
 * derives an aspect ratio from the file's size, loads the extras and the colour list on the IO
 * dispatcher one after the other, and builds the ImageData from them. The host's selection
 * callback then sees the item before notifyCameraDenied runs.
 */
package album

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class `AlbumCoroutineLoader`(
    private val source: gallery.MediaStoreFile,
    private val host: album.AlbumPickerViewModel,
    private val context: android.content.Context,
) {

    suspend fun CoroutineScope.load() {
        val rawW = source.width?.toFloat()?.takeIf { it > 0f }
        val rawH = source.height?.toFloat()?.takeIf { it > 0f }
        // A missing or non-positive side counts as 1, e.g. 1080×1920 gives 0.5625, while a null
        // height with width 1080 gives 1080.
        val ratio = (rawW ?: 1f) / (rawH ?: 1f)

        val mtBindMetaEx = withContext(Dispatchers.IO) {
            com.callelor.moment.home.page.util.loadImageExtras(source)
        }
        // The list from loadAlbumImages fills colors, and its first entry becomes backgroundColor,
        // which is null when the list is empty.
        val mtBindMeta = withContext(Dispatchers.IO) {
            com.callelor.moment.home.page.util.loadAlbumImages(context, source)
        }

        val imgData = com.callelor.moment.home.page.data.ImageData(
            type = com.callelor.moment.home.page.data.ImageType.TYPE_ALBUM,
            resUri = source.file.path,
            localThumbRes = "",
            imageRenderInfo = com.callelor.moment.home.page.data.ImageRenderInfo(
                aspectRatio = ratio,
                colors = mtBindMeta,
                backgroundColor = mtBindMeta.firstOrNull(),
            ),
            label = creator.image.AlbumTypeConsts.TYPE_ALBUM.value,
            extra = mtBindMetaEx,
        )
        // Without a selection callback the host is always notified.
        val selectedAction = host.selectionStore?.imageSelectedAction
        // When a callback exists, a false result skips the host call.
        if (selectedAction == null || selectedAction.invoke(listOf(imgData))) {
            host.notifyCameraDenied()
        }
    }
}
