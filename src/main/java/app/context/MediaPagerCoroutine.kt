/*
 * Runs one of several unrelated suspending bodies chosen by caseIndex. subject and argument are
 * cast per case, and position takes a different role in each. Case 0 fills a list with one page of
 * MediaStore images, and cases 1, 2 and 5 move a pager. Cases 3 and 4 remove a story from a view
 * model after a delay, and any other index compresses a bitmap and shares it.
 */
package app.context

import android.content.ContentUris
import android.provider.MediaStore
import androidx.compose.foundation.pager.PagerState
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import gallery.MediaStoreFile
import java.io.File
import kotlinx.coroutines.delay

// Coroutine bodies selected by caseIndex: paged media query (label holds the number of rows to skip there),
// pager scrolling, delayed story removal and WeChat image sharing.
class MediaPagerCoroutine(val caseIndex: Int, val position: Int, val subject: Any?, val argument: Any?, var label: Int = 0) {
    suspend fun execute(): Any? {
        when (caseIndex) {
            0 -> {
            // The caller's list is appended to and returned; if the query yields null it comes
            // back unchanged.
            val result = argument as ArrayList<MediaStoreFile>
            val repo = subject as MediaStoreRepository
            val projection = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.MIME_TYPE)
            repo.context.contentResolver.query(repo.contentUri, projection, "${MediaStore.Images.Media.MIME_TYPE} IN (?, ?)", MediaStoreRepository.SUPPORTED_MIME_TYPES, "${MediaStore.Images.Media.DATE_ADDED} DESC, ${MediaStore.Images.Media.DATE_TAKEN} DESC")?.use { cursor ->
                val dCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                val idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val wCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)
                val hCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)
                val addedCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                var c = 0
                // Skips label rows first; e.g. label 20 and position 10 collect rows 21 to 30 of
                // the sorted result.
                while (c < label && cursor.moveToNext()) { c++ }
                var added = 0
                // position caps how many files are added; a short cursor simply ends the loop
                // early.
                while (cursor.moveToNext() && added < position) {
                    val id = cursor.getLong(idCol)
                    result.add(MediaStoreFile(uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), file = File(cursor.getString(dCol)), mediaId = id, width = cursor.getInt(wCol), height = cursor.getInt(hCol), dateAdded = cursor.getLong(addedCol)))
                    added++
                }
            }
            return result
            }
            1 -> {
            val qaState = argument as androidx.compose.runtime.State<zendario.velronix.VelroNixUiState>
            val pagerState = subject as androidx.compose.foundation.pager.PagerState
            // Scrolls forward only, when the progress index is valid (0 or more and below
            // position, the page count) and past the current page; e.g. index 3, position 5 and
            // current page 1 animate to page 3, while current page 4 does nothing.
            if (zendario.velronix.velroNixState(qaState).isDynamicMode && zendario.velronix.velroNixState(qaState).answerProgressIndex >= 0 && zendario.velronix.velroNixState(qaState).answerProgressIndex < position && zendario.velronix.velroNixState(qaState).answerProgressIndex > pagerState.currentPage) {
                pagerState.animateScrollToPage(zendario.velronix.velroNixState(qaState).answerProgressIndex)
            }
            return Unit
            }
            2 -> {
            val mediaFiles = subject as List<*>
            val pagerState = argument as PagerState
            // An empty list or an out-of-range position leaves the pager untouched; the jump has
            // no animation.
            if (mediaFiles.isNotEmpty() && position >= 0 && position < mediaFiles.size && pagerState.currentPage != position) {
                pagerState.scrollToPage(position)
            }
            return Unit
            }
            3 -> {
            // The 450 ms wait lets the scroll animation finish before the story data is removed.
            delay(450L)
            logging.AppLogger.log("FriendsViewModel", "removeStory: 滚动动画完成，删除原故事数据")
            val vm = subject as app.friends.FriendsViewModel
            // argument is the String passed along with position to identify the story.
            vm.performStoryRemoval(position, argument as String)
            return Unit
            }
            4 -> {
            delay(450L)
            logging.AppLogger.log("HomeViewModel", "removeStory: Pager滚动动画完成，删除原故事数据")
            val vm = subject as app.home.HomeFeedViewModel
            // Same as case 3, but for the home feed view model.
            vm.performStoryRemoval(position, argument as String)
            return Unit
            }
            5 -> {
            val pagerState = subject as androidx.compose.foundation.pager.PagerState
            val animArmed = argument as androidx.compose.runtime.MutableState<Boolean>
            if (pagerState.currentPage != position) {
                // The flag chooses the kind of move: an instant jump when it is off, or an
                // animated scroll that then clears it.
                if (!app.story.feed.isMakeSameAnimRunning(animArmed)) {
                    pagerState.scrollToPage(position)
                } else {
                    pagerState.animateScrollToPage(position)
                    app.story.feed.setMakeSameAnimRunning(animArmed, false)
                }
            }
            return Unit
            }
            else -> {
            val shareBitmap = subject as android.graphics.Bitmap
            try {
                // The compressed bytes, not the bitmap, become the image object's data.
                val stream = share.media.ThumbnailCompressor.compressForShare(shareBitmap)
                android.util.Log.d("WXShare", "压缩完成，数据大小: ${stream.size} bytes")
                val imgObj = WXImageObject().apply { imageData = stream }
                val shareHelper = argument as share.media.WeChatShareHelper
                // position is passed through as the helper's third argument.
                shareHelper.shareImage(imgObj, "img", position)
                android.util.Log.d("WXShare", "压缩imageData分享调用成功")
                // The bitmap is recycled only after a successful share call; on an exception it is
                // left as is.
                shareBitmap.recycle()
            } catch (e: Exception) {
                // Failures are logged and swallowed, so this case still returns Unit.
                android.util.Log.e("WXShare", "压缩imageData分享失败: ${e.message}")
                android.util.Log.e("WXShare", "所有分享策略均失败")
            }
            return Unit
            }
        }
    }
}
