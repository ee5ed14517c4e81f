/*
 * Builds shareable images from a story's pictures: it downloads each non-blank image URL together
 * with raw bytes kept for EXIF, then either stitches the images between a rendered header and
 * footer into one long bitmap, or decorates each image separately with a brand mark and an
 * optional AI label. The long bitmap is saved to the gallery or written to a cached share file.
 * Downloads are paired back to their ImageInfo by index, so every entry point filters out blank
 * URLs before building the URL list. A story-ID-to-time map, loaded from KeyValueStore when the
 * object is first used and rewritten on each change, lets the per-image path skip a story that was
 * decorated within the last 30 minutes.
 */
package app.fenraro

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.FileProvider
import androidx.core.graphics.drawable.toBitmap
import colorutil.safeParse
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.bean.user.ImageInfo
import com.callelor.moment.common.upload.toDownloadUrl
import com.callelor.moment.home.R
import app.deeplink.DensityUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import app.locale.LocaleStrings
import logging.AppLogger
import app.context.SaveResult
import app.share.ShareUrlUtil
import app.audiocache.UiHelpers
import json.JsonUtil
import storage.KeyValueStore
import util.ScreenSize
import app.webview.WebUrlPolicy
import gallery.GallerySaver
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 图片合并工具类
 */
object FenraRoUtil {

    private const val TAG = "FenraRoUtil"

    /**
     * Length of the window in which a recorded decorated save causes the multi-image decoration to
     * be skipped. Entries older than this are dropped on load, on lookup and by
     * removeExpiredDecoratedSaves.
     */
    private val MULTI_DECORATED_SAVE_WINDOW_MS = TimeUnit.MINUTES.toMillis(30)

    // 按故事 ID 记录装饰图保存时间，持久化到本地存储。
    private const val KEY_DECORATED_SAVE_TIMESTAMPS = "image_merge_decorated_save_timestamps"
    /**
     * Runs once, when the object is first accessed. It parses the stored JSON map and keeps only
     * entries with a non-blank key and a timestamp still inside the window. Elsewhere,
     * read-modify-write steps also lock on this map, so a check, its removal and the persist that
     * follows happen as one unit.
     */
    private val decoratedSaveTimestamps = ConcurrentHashMap<String, Long>().apply {
        val store = KeyValueStore
        val json = store.getString(KEY_DECORATED_SAVE_TIMESTAMPS, "")
        if (!json.isNullOrBlank()) {
            try {
                val now = System.currentTimeMillis()
                // The requested type has Long values, but the loop below still checks each value
                // at runtime. A number of another type is converted with toLong, a numeric string
                // is parsed, and anything else is dropped.
                val mapType = JsonUtil.getType(
                    Map::class.java,
                    String::class.java,
                    Long::class.javaObjectType
                )
                val storedRaw =
                    JsonUtil.jsonToObj(json, mapType) as Map<*, *>?
                storedRaw?.forEach { (key, value) ->
                    val storyId = key as String?
                    val timestamp = when (value) {
                        is Number -> value.toLong()
                        is String -> value.toLongOrNull()
                        else -> null
                    }
                    // Example: an entry saved 40 minutes ago gives now - timestamp = 2,400,000 ms.
                    // That is not below 1,800,000, so the entry is not loaded.
                    if (!storyId.isNullOrBlank() &&
                        timestamp != null &&
                        now - timestamp < MULTI_DECORATED_SAVE_WINDOW_MS
                    ) {
                        put(storyId, timestamp)
                    }
                }
            } catch (t: Throwable) {
                // A malformed stored string is only logged. The map keeps whatever entries were
                // put before the failure.
                AppLogger.e(TAG, "loadDecoratedSaveTimestamps failed: ${t.message}")
            }
            // If nothing valid survived because every entry was expired or unreadable, the stored
            // key is deleted so later loads do not parse it again.
            if (isEmpty()) {
                store.remove(KEY_DECORATED_SAVE_TIMESTAMPS)
            }
        }
    }

    /**
     * 校验下载结果并与图片信息配对，失败返回 null。
     */
    private fun pairImagesWithBitmaps(
        images: List<ImageInfo>,
        downloaded: List<Pair<Bitmap?, ByteArray?>>
    ): List<DownloadedImage>? {
        // Downloads correspond to URLs one-to-one. If the sizes differ, the lists cannot be
        // matched by index, so the whole batch is rejected.
        if (images.size != downloaded.size) {
            AppLogger.w(TAG, "downloaded image size mismatch: expected=${images.size}, actual=${downloaded.size}")
            return null
        }
        val out = ArrayList<DownloadedImage>()
        images.forEachIndexed { index, image ->
            val (bitmap, exifBytes) = downloaded[index]
            // One failed download fails the whole batch instead of producing a partial list. This
            // keeps the output aligned with the input images.
            if (bitmap == null) {
                AppLogger.w(TAG, "downloadImagesWithExif returned null bitmap at index=$index")
                return null
            }
            // Combines the EXIF bytes from the download with the aiGenerated flag from the
            // matching ImageInfo, so later drawing can decide per image whether to add the AI
            // label.
            out.add(
                DownloadedImage(
                    bitmap = bitmap,
                    exifBytes = exifBytes,
                    aiGenerated = image.aiGenerated
                )
            )
        }
        return out
    }

    /**
     * Marks a story as just saved in decorated form; blank IDs are ignored. The write and the
     * persist happen under the map lock, so no other locked update can run between them.
     */
    fun recordDecoratedSave(storyId: String?) {
        if (storyId.isNullOrBlank()) return
        synchronized(decoratedSaveTimestamps) {
            decoratedSaveTimestamps[storyId] = System.currentTimeMillis()
            persistDecoratedSaveTimestamps()
        }
    }

    /**
     * Drops every entry that is at or past the window and rewrites storage only if something was
     * removed. The entry iterator allows removal while looping.
     */
    fun removeExpiredDecoratedSaves() {
        synchronized(decoratedSaveTimestamps) {
            val now = System.currentTimeMillis()
            val iterator = decoratedSaveTimestamps.entries.iterator()
            var changed = false
            while (iterator.hasNext()) {
                val timestamp = iterator.next().value
                // The load filter and the skip check use `<` and this check uses `>=`. As a
                // result, an entry exactly 30 minutes old counts as expired in all three places.
                if (now - timestamp >= MULTI_DECORATED_SAVE_WINDOW_MS) {
                    iterator.remove()
                    changed = true
                }
            }
            if (changed) {
                persistDecoratedSaveTimestamps()
            }
        }
    }

    private fun persistDecoratedSaveTimestamps() {
        // Serializes a snapshot copy, so the JSON is built from a fixed map. An empty map deletes
        // the stored key instead of storing an empty object. Every caller in this object holds the
        // map lock while calling it.
        val snapshot = HashMap(decoratedSaveTimestamps)
        if (snapshot.isEmpty()) {
            KeyValueStore.remove(
                KEY_DECORATED_SAVE_TIMESTAMPS
            )
        } else {
            val json = JsonUtil.toJson(snapshot)
            // If serialization yields null or blank, the previously stored string is left
            // unchanged.
            if (!json.isNullOrBlank()) {
                KeyValueStore.putString(
                    KEY_DECORATED_SAVE_TIMESTAMPS,
                    json
                )
            }
        }
    }

    /**
     * 保存图片到相册，可选 EXIF 回写。
     */
    suspend fun saveBitmapToGallery(
        context: Context,
        bitmap: Bitmap,
        exifBytes: ByteArray? = null
    ): SaveResult = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. The outcome is the SaveResult returned by
        // GallerySaver.saveBitmap, with the optional EXIF bytes passed through.
        GallerySaver.saveBitmap(context, bitmap, exifBytes)
    }

    suspend fun mergeAndSaveStory(
        activity: Activity,
        story: BaseStory,
        onResult: (SaveResult) -> Unit
    ) {
        // Reports the outcome through onResult instead of returning it. Failures before saving use
        // localized messages. Any other exception becomes a failure message that includes its
        // text, except cancellation, which is rethrown.
        try {
            // Blank URLs are filtered out first so that images and the downloaded list stay
            // aligned index for index in pairImagesWithBitmaps.
            val images = story.images
                .filter { !it.url.isNullOrBlank() }
            val imageUrls = images.mapNotNull { imageInfo -> imageInfo.url?.toDownloadUrl() }
            // 获取不到分享链接时回退到默认故事链接
            val shareUrl = ShareUrlUtil.resolveShareUrl(story, 8)
                ?: "${WebUrlPolicy.shareBaseUrl()}?init_story_id=${story.storyId}"

            // 检查图片数量
            if (imageUrls.isEmpty()) {
                // With no usable URL, nothing is downloaded and the failure is reported at once.
                onResult(SaveResult.SaveFailure(LocaleStrings.getString(R.string.home_image_merge_no_images)))
                return
            }

            AppLogger.i(TAG, "开始下载 ${imageUrls.size} 张图片")

            // 1. 下载图片为Bitmap
            val result = downloadImagesWithExif(activity, imageUrls)
            // A null result here means a size mismatch or at least one bitmap that could not be
            // decoded.
            val downloadedImages = pairImagesWithBitmaps(images, result)
            if (downloadedImages == null) {
                onResult(
                    SaveResult.SaveFailure(
                        LocaleStrings.getString(R.string.home_image_merge_download_failed)
                    )
                )
                return
            }
            val bitmaps = downloadedImages.map { it.bitmap }
            // 记录第一张图的 EXIF，用于保存时回写。
            val exifBytes = downloadedImages.firstOrNull()?.exifBytes

            if (bitmaps.isEmpty()) {
                onResult(SaveResult.SaveFailure(LocaleStrings.getString(R.string.home_image_merge_download_failed)))
                return
            }

            AppLogger.i(TAG, "图片下载完成，开始拼接")

            // 2. 垂直拼接图片
            val themeColorHex = story.images.getOrNull(0)?.themeColor
            // safeParse turns the first image's theme color string, which may be null, into the
            // Compose color used to render the header and footer cards.
            val themeColorLong = themeColorHex.safeParse()
            // A missing creator or nickname gives an empty name. drawBrandLogo labels only
            // non-blank names, so no @name is drawn in that case.
            val username = story.creator?.nickname ?: ""

            // The shareUrl passed here becomes the footer QR code unless it is blank.
            val stitchedBitmap =
                mergeImagesVertically(activity, downloadedImages, themeColorLong, username, shareUrl)

            if (stitchedBitmap == null) {
                onResult(SaveResult.SaveFailure(LocaleStrings.getString(R.string.home_image_merge_stitch_failed)))
                return
            }

            AppLogger.i(TAG, "图片拼接完成，开始保存到相册")

            // 3. 保存到相册
            onResult(saveBitmapToGallery(activity, stitchedBitmap, exifBytes))

            // 清理bitmap资源
            bitmaps.forEach { it.recycle() }
            // The source and stitched bitmaps are recycled only after the save has returned,
            // because the save is given the stitched bitmap.
            stitchedBitmap.recycle()

        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops. Every other exception becomes
            // a failure result carrying its message.
            if (e is CancellationException) throw e
            AppLogger.e(TAG, "合并保存图片失败: ${e.message}")
            onResult(
                SaveResult.SaveFailure(
                    LocaleStrings.getString(
                        R.string.home_save_failed_with_reason,
                        e.message ?: ""
                    )
                )
            )
        }
    }

    /**
     * 装饰图片为多个独立文件,每个文件添加UI水印,不合并
     * @param activity Activity 上下文
     * @param story 要装饰的故事
     * @param skipIfRecent 为 true 时不检查近期保存记录
     * @param style 装饰样式
     * @return 装饰后的图片列表；近期已保存时返回空列表，失败返回 null
     */
    suspend fun mergeImagesForMultipleDecorated(
        activity: Activity,
        story: BaseStory,
        skipIfRecent: Boolean = false,
        style: ImageDecorationParams = ImageDecorationParams.VERTICAL_DEFAULT,
    ): List<DecoratedImage>? {
        // There are three outcomes: an empty list when the story was decorated within the window,
        // null on any failure, or the decorated images. The time check and the stale-entry cleanup
        // both run under the map lock. This method only reads the timestamps; it never records a
        // save itself.
        try {
            val storyId = story.storyId
            if (!skipIfRecent && !storyId.isNullOrBlank()) {
                val now = System.currentTimeMillis()
                val shouldSkip = synchronized(decoratedSaveTimestamps) {
                    val lastSave = decoratedSaveTimestamps[storyId]
                    when {
                        lastSave == null -> false
                        // 30 分钟内已保存过，跳过本次装饰。
                        now - lastSave < MULTI_DECORATED_SAVE_WINDOW_MS -> true
                        else -> {
                            // remove(key, value) deletes the entry only while it still holds this
                            // expired timestamp, so a newer time recorded for the same story would
                            // be kept.
                            decoratedSaveTimestamps.remove(storyId, lastSave)
                            persistDecoratedSaveTimestamps()
                            false
                        }
                    }
                }
                if (shouldSkip) {
                    AppLogger.d(TAG, "mergeImagesForMultipleDecorated: skip storyId=$storyId within ${MULTI_DECORATED_SAVE_WINDOW_MS / 1000} seconds")
                    // This return happens before any download, so a skipped story costs no network
                    // or bitmap work.
                    return emptyList()
                }
            }
            val images = story.images
            if (images.isEmpty()) {
                AppLogger.w(TAG, "故事没有图片")
                return null
            }

            // 过滤有效图片，与 downloadImagesWithExif 的输入保持一致，避免索引错位。
            val filteredImages = images.filter { !it.url.isNullOrBlank() }
            if (filteredImages.isEmpty()) {
                AppLogger.w(TAG, "故事没有可用的图片URL")
                return null
            }

            // 下载图片
            val imageUrls = filteredImages.mapNotNull { imageInfo ->
                imageInfo.url?.toDownloadUrl()
            }
            val result = downloadImagesWithExif(activity, imageUrls)
            // The same pairing rule as the merge paths applies: one missing bitmap or a count
            // mismatch fails the whole call.
            val downloadedImages = pairImagesWithBitmaps(filteredImages, result) ?: run {
                AppLogger.w(TAG, "图片下载失败或数量不一致")
                return null
            }
            val bitmaps = downloadedImages.map { it.bitmap }
            if (bitmaps.isEmpty()) {
                AppLogger.w(TAG, "没有成功加载的图片")
                return null
            }

            // 获取主题色和用户名
            val themeColorHex = story.images.getOrNull(0)?.themeColor
            val themeColorLong = themeColorHex.safeParse()
            // The nickname may be null here. Both brand-mark layouts treat null and blank the same
            // way and draw no name.
            val username = story.creator?.nickname

            // 图片装饰（添加用户名和App图标,不合并）
            val decoratedImages =
                createDecoratedImagesWithExif(activity, downloadedImages, themeColorLong, username, style)

            // 清理原始bitmap资源
            bitmaps.forEach { it.recycle() }

            // The count can be lower than the number of downloads, because an image whose
            // decoration failed is dropped instead of failing the call.
            AppLogger.i(TAG, "图片装饰完成，生成${decoratedImages.size}张装饰图片")
            return decoratedImages

        } catch (e: Exception) {
            // Any exception, including those raised while downloading, yields null.
            AppLogger.e(TAG, "图片装饰失败: ${e.message}")
            return null
        }
    }

    /**
     * 逐张装饰图片，失败的图片会被跳过。
     */
    private suspend fun createDecoratedImagesWithExif(
        activity: Activity,
        images: List<DownloadedImage>,
        themeColor: ComposeColor,
        nickname: String?,
        style: ImageDecorationParams,
    ): List<DecoratedImage> {
        val result = ArrayList<DecoratedImage>()
        // The screen width is read once and used as the target width for every image, so all
        // decorated outputs share that width.
        val screenWidth = ScreenSize.screenWidth()
        for (image in images) {
            val decorated = createDecoratedImageWithExif(
                image.bitmap,
                image.exifBytes,
                screenWidth,
                themeColor,
                image.aiGenerated,
                activity,
                nickname,
                style
            )
            if (decorated != null) {
                result.add(decorated)
            }
        }
        return result
    }

    /**
     * Runs the drawing on the IO dispatcher and wraps a non-null bitmap with the source image's
     * EXIF bytes. A null from createDecoratedImage passes through as null.
     */
    private suspend fun createDecoratedImageWithExif(
        bitmap: Bitmap,
        exifBytes: ByteArray?,
        targetWidth: Int,
        backgroundColor: ComposeColor,
        aiGenerated: Boolean,
        context: Context,
        nickname: String?,
        style: ImageDecorationParams,
    ): DecoratedImage? = withContext(Dispatchers.IO) {
        val decoratedBitmap = createDecoratedImage(
            bitmap,
            targetWidth,
            backgroundColor,
            aiGenerated,
            context,
            nickname,
            style
        )
        decoratedBitmap?.let { DecoratedImage(it, exifBytes) }
    }

    /**
     * 将单张图片缩放到目标宽度，并绘制品牌标识和 AI 水印。
     */
    private fun createDecoratedImage(
        bitmap: Bitmap,
        targetWidth: Int,
        backgroundColor: ComposeColor,
        aiGenerated: Boolean,
        context: Context,
        nickname: String?,
        style: ImageDecorationParams,
    ): Bitmap? {
        // The output width is fixed to targetWidth, and the height follows the source aspect
        // ratio. Example: a 1080x1440 source with targetWidth 720 gives scale 0.6667 and height
        // 960. Any exception is logged and returns null.
        return try {
            val width = targetWidth.toFloat()
            val scale = width / bitmap.width
            // toInt truncates, so a fractional height is rounded down.
            val targetHeight = (bitmap.height * scale).toInt()
            // ARGB_8888 keeps an alpha channel. The background fill below therefore shows through
            // wherever the scaled image is transparent.
            val result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(result)
            val backgroundPaint = Paint()
            backgroundPaint.color = backgroundColor.toArgb()
            val height = targetHeight.toFloat()
            canvas.drawRect(0f, 0f, width, height, backgroundPaint)
            val clipPath = Path()
            // The clip covers the whole output bitmap, so drawing is limited to its bounds.
            // restoreToCount in the finally block undoes the clip even if a draw call throws.
            clipPath.addRect(RectF(0f, 0f, width, height), Path.Direction.CW)
            val saveCount = canvas.save()
            canvas.clipPath(clipPath)
            try {
                val scaledBitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true)
                canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
                // The brand mark and the AI label are drawn after the image so they sit on top.
                // Offset 0,0 places them relative to this single image.
                drawBrandLogo(canvas, context, nickname, targetWidth, targetHeight, style, 0f, 0f)
                if (aiGenerated) {
                    drawAIWatermark(canvas, targetWidth, targetHeight, style, 0f, 0f)
                }
                scaledBitmap.recycle()
            } finally {
                canvas.restoreToCount(saveCount)
            }
            result
        } catch (e: Exception) {
            AppLogger.e(TAG, "创建装饰图片失败: ${e.message}")
            null
        }
    }

    /**
     * 为分享功能合并图片并创建临时文件
     * @param activity Activity 上下文
     * @param story 要合并的故事
     * @param source 分享来源
     * @return SaveResult 包含文件路径和URI的结果
     */
    suspend fun mergeImagesForShare(
        activity: Activity,
        story: BaseStory,
        source: Int,
    ): SaveResult {
        // Performs the same download and stitch steps as mergeAndSaveStory, but writes the long
        // image to a JPEG in the share cache and returns the result directly. The FileProvider URI
        // is placed in both uri and shareUri. source is passed to ShareUrlUtil when resolving the
        // link for the footer QR code.
        try {
            val images = story.images
                .filter { !it.url.isNullOrBlank() }
            val imageUrls = images.mapNotNull { imageInfo ->
                imageInfo.url?.toDownloadUrl()
            }
            // 获取不到分享链接时回退到默认故事链接
            val shareUrl = ShareUrlUtil.resolveShareUrl(story, source)
                ?: "${WebUrlPolicy.shareBaseUrl()}?init_story_id=${story.storyId}"

            // 检查图片数量
            if (imageUrls.isEmpty()) {
                return SaveResult.SaveFailure(LocaleStrings.getString(R.string.home_image_merge_no_images))
            }

            AppLogger.i(TAG, "开始下载 ${imageUrls.size} 张图片")

            // 1. 下载图片为Bitmap
            val result = downloadImagesWithExif(activity, imageUrls)
            // The Elvis operator returns the failure straight from the function when pairing
            // fails.
            val downloadedImages = pairImagesWithBitmaps(images, result)
                ?: return SaveResult.SaveFailure(
                    LocaleStrings.getString(R.string.home_image_merge_download_failed)
                )
            val bitmaps = downloadedImages.map { it.bitmap }
            // 记录第一张图的 EXIF，用于保存时回写。
            val exifBytes = downloadedImages.firstOrNull()?.exifBytes
            AppLogger.i(TAG, "合并图片EXIF来源: ${if (exifBytes != null) "使用第一张图EXIF" else "无EXIF数据"}")

            if (bitmaps.isEmpty()) {
                return SaveResult.SaveFailure(LocaleStrings.getString(R.string.home_image_merge_download_failed))
            }

            AppLogger.i(TAG, "图片下载完成，开始拼接")

            // 2. 垂直拼接图片
            val themeColorHex = story.images.getOrNull(0)?.themeColor
            val themeColorLong = themeColorHex.safeParse()
            val username = story.creator?.nickname ?: ""

            val stitchedBitmap =
                mergeImagesVertically(activity, downloadedImages, themeColorLong, username, shareUrl)

            // On stitch failure the downloaded bitmaps are recycled before returning, since
            // nothing else will draw them.
            if (stitchedBitmap == null) {
                bitmaps.forEach { it.recycle() }
                return SaveResult.SaveFailure(LocaleStrings.getString(R.string.home_image_merge_stitch_failed))
            }

            AppLogger.i(TAG, "图片拼接完成，创建临时文件")

            var saveResult: SaveResult
            // 3. 创建临时文件
            try {
                // The inner try keeps file errors apart from download and stitch errors so they
                // get their own message. Both of its branches recycle the bitmaps.
                val (file, uri) = saveTempShareImage(activity, stitchedBitmap)

                // 清理bitmap资源
                bitmaps.forEach { it.recycle() }
                stitchedBitmap.recycle()

                // The name is taken from the file that was written.
                saveResult = SaveResult.SaveSuccess(
                    name = File(file).name,
                    uri = uri,
                    path = file,
                    shareUri = uri
                )
            } catch (e: Exception) {
                AppLogger.e(TAG, "创建临时文件失败: ${e.message}")
                // 清理bitmap资源
                bitmaps.forEach { it.recycle() }
                stitchedBitmap.recycle()
                // This message and the outer one are built from fixed text plus the exception
                // message, not from a localized resource.
                saveResult = SaveResult.SaveFailure("创建临时文件失败: ${e.message}")
            }

            return saveResult
        } catch (e: Exception) {
            AppLogger.e(TAG, "合并图片失败: ${e.message}")
            return SaveResult.SaveFailure("合并失败: ${e.message}")
        }
    }

    /**
     * 保存临时分享图片文件
     */
    private fun saveTempShareImage(activity: Activity, bitmap: Bitmap): Pair<String, Uri> {
        // 使用外部缓存目录而不是内部缓存目录
        val tempDir = try {
            // Prefers share_temp inside the external cache when that directory exists. A null
            // externalCacheDir, a missing directory, or an exception while reading it all fall
            // back to share_temp in the internal cache.
            activity.externalCacheDir?.let { externalDir ->
                if (externalDir.exists()) {
                    File(externalDir, "share_temp")
                } else {
                    // 外部存储不可用，使用内部存储
                    File(activity.cacheDir, "share_temp")
                }
            } ?: File(activity.cacheDir, "share_temp")
        } catch (e: Exception) {
            AppLogger.w(TAG, "无法访问外部存储，使用内部存储: ${e.message}")
            File(activity.cacheDir, "share_temp")
        }

        if (!tempDir.exists()) {
            // If the directory cannot be created, opening the output stream below throws.
            // mergeImagesForShare then reports it as a temp-file failure.
            tempDir.mkdirs()
        }

        // 创建临时文件
        val fileName = "share_${System.currentTimeMillis()}.jpg"
        // The millisecond timestamp gives each call a distinct name, unless two calls land in the
        // same millisecond.
        val tempFile = File(tempDir, fileName)

        AppLogger.i(TAG, "创建临时分享文件: ${tempFile.absolutePath}")

        // 保存图片到临时文件
        FileOutputStream(tempFile).use { outputStream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            // JPEG has no alpha channel, so transparent pixels are flattened. Quality 90 is passed
            // to compress.
            outputStream.flush()
        }

        // 验证临时文件
        AppLogger.i(TAG, "临时文件创建成功:")
        AppLogger.i(TAG, "  路径: ${tempFile.absolutePath}")
        // Integer division, so a file under 1024 bytes is logged as 0KB.
        AppLogger.i(TAG, "  大小: ${tempFile.length() / 1024}KB")
        AppLogger.i(TAG, "  可读: ${tempFile.canRead()}")

        // 使用 FileProvider 获取分享用的 URI
        val shareUri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.fileprovider",
            tempFile
        )

        AppLogger.i(TAG, "FileProvider URI: $shareUri")

        // Returns the absolute path and the content URI. getUriForFile throws if the authority
        // built from the package name does not match a FileProvider configured for this app.
        return Pair(tempFile.absolutePath, shareUri)
    }

    /**
     * 下载图片并保留原始字节，用于 EXIF 回写。
     */
    suspend fun downloadImagesWithExif(
        context: Context,
        urls: List<String>,
    ): List<Pair<Bitmap?, ByteArray?>> = withContext(Dispatchers.IO) {
        // Downloads run one after another in URL order. The result therefore has the same size and
        // order as urls, which pairImagesWithBitmaps relies on.
        urls.map { url ->
            downloadSingleImage(context, url)
        }
    }

    private suspend fun downloadSingleImage(context: Context, url: String): Pair<Bitmap?, ByteArray?> =
        withContext(Dispatchers.IO) {
            // Either half of the returned pair may be null: the decoded bitmap or the raw bytes
            // kept for EXIF.
            ImageDownloader.downloadWithExif(context, url)
        }

    /**
     * 头图 + 各图片 + 尾图垂直拼接为一张长图，失败返回 null。
     */
    private suspend fun mergeImagesVertically(
        activity: Activity,
        images: List<DownloadedImage>,
        themeColor: ComposeColor,
        nickname: String,
        shareUrl: String,
    ): Bitmap? {
        // Returns null for an empty list. Otherwise it returns a new bitmap that the caller owns
        // and must recycle.
        if (images.isEmpty()) {
            return null
        }
        var headerBitmap: Bitmap? = null
        var footerBitmap: Bitmap? = null
        // AI 水印只绘制在最后一张 AI 生成的图片上
        val lastAiIndex = images.indexOfLast { it.aiGenerated }
        // The brand-mark style is resolved once for the whole long image and applied to every row.
        val style = resolveWatermarkStyle()
        var mergedBitmap: Bitmap? = null
        try {
            // Every row and both cards use the screen width as their layout width before any
            // downscaling.
            val screenWidth = ScreenSize.screenWidth()
            val qrCodeSize = 64
            // A blank share URL skips QR generation, and the footer is rendered with a null QR
            // bitmap.
            val qrBitmap = if (shareUrl.isBlank()) {
                null
            } else {
                withContext(Dispatchers.IO) {
                    QrCodeGenerator.generate(shareUrl)
                }
            }
            // Header and footer are rendered on the main dispatcher with the activity. The QR
            // bitmap is built beforehand on IO.
            withContext(Dispatchers.Main) {
                headerBitmap = MergeCardRenderer.renderHeader(activity, screenWidth, themeColor, nickname)
                footerBitmap = MergeCardRenderer.renderFooter(activity, screenWidth, themeColor, qrCodeSize, qrBitmap)
            }
            val header = headerBitmap
            val footer = footerBitmap
            // If either card is missing, the method returns null. The finally block still recycles
            // whichever card was created.
            if (header == null || footer == null) {
                return null
            }

            // Each row is the image scaled to screen width. Example: a 1080 screen and a 720x960
            // image give scale 1.5 and a row height of 1440.
            val heights = images.map { image ->
                val scale = screenWidth.toFloat() / image.bitmap.width
                (image.bitmap.height * scale).toInt()
            }
            val totalHeight = header.height + footer.height + heights.sum()

            // 总像素超过上限时整体等比缩小
            val maxPixels = 30_000_000L
            // Example: width 1080 and total height 40,000 give 43,200,000 pixels, which is above
            // the cap. The scale becomes sqrt(30,000,000 / 43,200,000) ≈ 0.833, and the output is
            // about 900x33,333.
            val pixelCount = totalHeight.toLong() * screenWidth
            val scale = if (pixelCount > maxPixels) {
                // Using the square root scales both sides by the same factor. The area drops to
                // about the cap while the aspect ratio is kept.
                sqrt(maxPixels.toDouble() / pixelCount).toFloat()
            } else {
                1f
            }
            val outputWidth = if (scale < 1f) (screenWidth * scale).toInt() else screenWidth
            val outputHeight = if (scale < 1f) (totalHeight * scale).toInt() else totalHeight
            if (scale < 1f) {
                AppLogger.i(TAG, "长图像素超限，缩放: ${screenWidth}x$totalHeight -> ${outputWidth}x$outputHeight")
            }

            // At 4 bytes per ARGB_8888 pixel, the cap above limits this allocation to about 120MB.
            val merged = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
            mergedBitmap = merged
            val canvas = Canvas(merged)
            // Scaling the canvas lets all drawing below keep unscaled coordinates (screen width
            // and original row heights). The canvas maps them into the smaller bitmap.
            if (scale < 1f) {
                canvas.scale(scale, scale)
            }

            canvas.drawBitmap(header, 0f, 0f, null)
            // currentY is the top of the next row in unscaled coordinates. It starts below the
            // header and grows by each row's height.
            var currentY = header.height.toFloat()
            images.forEachIndexed { index, image ->
                val imageHeight = heights[index]
                val scaledBitmap = Bitmap.createScaledBitmap(image.bitmap, screenWidth, imageHeight, true)
                canvas.drawBitmap(scaledBitmap, 0f, currentY, null)
                // The brand mark is placed relative to this row by passing currentY as the
                // vertical offset.
                drawBrandLogo(canvas, activity, nickname, screenWidth, imageHeight, style, 0f, currentY)
                // Only the last AI-generated row gets the label. This call uses drawAIWatermark's
                // default style, not the resolved brand style.
                if (lastAiIndex == index && image.aiGenerated) {
                    drawAIWatermark(canvas, screenWidth, imageHeight, offsetY = currentY)
                }
                currentY += imageHeight
                scaledBitmap.recycle()
            }
            // After the loop, currentY equals header height plus all row heights, so the footer
            // sits directly below the last row.
            canvas.drawBitmap(footer, 0f, currentY, null)

            AppLogger.i(
                TAG,
                "图片拼接完成，总高度: ${totalHeight}px, 头部高度: ${header.height}px, 尾部高度: ${footer.height}px"
            )
            return merged
        } catch (e: Exception) {
            AppLogger.e(TAG, "拼接图片失败: ${e.message}")
            // On failure the partly drawn output is recycled. Header and footer are recycled in
            // finally on every path, because their pixels have already been drawn into the merged
            // bitmap when the method succeeds.
            mergedBitmap?.recycle()
            return null
        } finally {
            headerBitmap?.recycle()
            footerBitmap?.recycle()
        }
    }

    /**
     * 在图片右下角绘制 AI 水印文字。竖版样式额外绘制双层圆角描边框。
     */
    private fun drawAIWatermark(
        canvas: Canvas,
        imageWidth: Int,
        imageHeight: Int,
        style: ImageDecorationParams = ImageDecorationParams.VERTICAL_DEFAULT,
        offsetX: Float = 0f,
        offsetY: Float = 0f
    ) {
        // Text size is 3% of the shorter side, with a floor. Example: a 1080x1440 image gives
        // 32.4px, and any image whose shorter side is below 800px uses 24px.
        val watermarkText = LocaleStrings.getString(R.string.home_ai_watermark_text)

        // 字号按较短边的 3% 计算，最小 24px
        val minDimension = minOf(imageWidth, imageHeight)
        val textSize = (minDimension * 0.03f).coerceAtLeast(24f)

        val p = Paint()
        // 使用半透明白色文本，增强可读性
        p.color = android.graphics.Color.parseColor("#CCFFFFFF")
        p.textSize = textSize
        p.isAntiAlias = true
        // 添加阴影效果
        p.setShadowLayer(textSize * 0.1f, 0f, 0f, android.graphics.Color.parseColor("#80000000"))

        // 计算文本尺寸
        val textWidth = p.measureText(watermarkText)
        val fontMetrics = p.fontMetrics
        // top to bottom is the full font box, taller than most glyphs, so the padded box fits any
        // character.
        val textHeight = fontMetrics.bottom - fontMetrics.top

        // 水印内边距：水平 0.5 倍字号，垂直 0.3 倍字号
        val horizontalPadding = textSize * 0.5f
        val verticalPadding = textSize * 0.3f

        // 计算背景大小（包含 padding）
        val backgroundWidth = textWidth + 2 * horizontalPadding
        val backgroundHeight = textHeight + 2 * verticalPadding

        // 计算绘制位置（右下角）
        val spacing = DensityUtils.getDp2px(12) // 12dp 边距
        // The box is anchored 12dp in from the bottom-right corner of the area. The offsets shift
        // it onto the correct row of a stitched image.
        val backgroundX = offsetX + imageWidth - backgroundWidth - spacing
        val backgroundY = offsetY + imageHeight - backgroundHeight - spacing
        val rectRight = backgroundX + backgroundWidth
        val rectBottom = backgroundY + backgroundHeight

        // Only the vertical style draws the frame. Other styles draw just the shadowed text at the
        // same position.
        if (style == ImageDecorationParams.VERTICAL_DEFAULT) {
            // 绘制黑色边框
            val borderPaint = Paint().apply {
                color = android.graphics.Color.parseColor("#80000000") // 半透明黑色边框
                this.style = Paint.Style.STROKE
                strokeWidth = textSize * 0.08f
                isAntiAlias = true
            }

            // 绘制白色边框
            val whitePaint = Paint().apply {
                color = android.graphics.Color.parseColor("#CCFFFFFF") // 半透明白色边框
                this.style = Paint.Style.STROKE
                strokeWidth = textSize * 0.08f
                isAntiAlias = true
            }

            // Both strokes use the same rectangle and width, and the translucent white one is
            // drawn last so it covers the dark one. The corner radius equals the vertical padding.
            canvas.drawRoundRect(
                RectF(backgroundX, backgroundY, rectRight, rectBottom),
                verticalPadding,
                verticalPadding,
                borderPaint
            )
            canvas.drawRoundRect(
                RectF(backgroundX, backgroundY, rectRight, rectBottom),
                verticalPadding,
                verticalPadding,
                whitePaint
            )
        }

        // 绘制水印文本
        val textX = backgroundX + horizontalPadding
        // The baseline puts the font box's bottom verticalPadding above the box's bottom edge.
        // Because textHeight is the full top-to-bottom span, this centres the font box vertically
        // in the frame.
        val textY = rectBottom - verticalPadding - p.fontMetrics.bottom
        canvas.drawText(watermarkText, textX, textY, p)
    }

    /**
     * 绘制品牌标识(根据装饰样式：竖版用 Logo+@nickname，横版用水印 logo)
     * @param canvas 画布
     * @param context 上下文
     * @param username 用户名(可选)
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @param style 装饰样式
     * @param offsetX 水平偏移量
     * @param offsetY 垂直偏移量
     */
    private fun drawBrandLogo(
        canvas: Canvas,
        context: Context,
        username: String?,
        imageWidth: Int,
        imageHeight: Int,
        style: ImageDecorationParams,
        offsetX: Float = 0f,
        offsetY: Float = 0f
    ) {
        // 根据样式选择 logo 资源
        val logoResId = when (style) {
            // The style picks the logo drawable. The vertical style pairs an icon with @nickname,
            // and the two horizontal styles use their own watermark logos.
            ImageDecorationParams.VERTICAL_DEFAULT -> R.drawable.home_icon_logo
            ImageDecorationParams.HORIZONTAL_COLORED -> R.drawable.water_mark_horizontal_colored_logo
            ImageDecorationParams.HORIZONTAL_WHITE -> R.drawable.water_mark_horizontal_white_logo
        }

        // A missing drawable skips the brand mark without any error.
        val drawable = UiHelpers.getDrawable(
            context,
            logoResId
        ) ?: return

        // toBitmap rasterizes the drawable, and copy produces a mutable ARGB_8888 bitmap that this
        // method recycles itself.
        val originalBitmap = drawable.toBitmap().copy(Bitmap.Config.ARGB_8888, true)
        if (originalBitmap == null) {
            return
        }

        val originalLogoWidth = originalBitmap.width
        val originalLogoHeight = originalBitmap.height

        // 不做密度缩放，按像素绘制
        originalBitmap.density = Bitmap.DENSITY_NONE

        // The vertical layout uses fixed pixel sizes (a 90px logo and 30px text) whatever the
        // image size. It stacks the logo above an optional @nickname at the bottom-left of the
        // area.
        if (style == ImageDecorationParams.VERTICAL_DEFAULT) {
            val nickTextSize = 30f
            val logoHeight = 90f
            val stroke = 24f  // logo 与昵称之间的间距
            val margin = 22.5f  // 距左侧边距

            val nickLabel = username
                ?.takeIf { raw -> raw.isNotBlank() }
                ?.let { "@$it" }

            AppLogger.i(TAG, "drawBrandLogo input -> nicknameLabel=$nickLabel, imageWidth=$imageWidth, imageHeight=$imageHeight, offsetX=$offsetX, offsetY=$offsetY, margin=$margin, targetHeight=$logoHeight")

            // 按目标高度等比缩放 logo
            val scaledBitmap = if (originalBitmap.height > 0) {
                // Example: a 300x150 logo gets scale 0.6 and becomes 180x90.
                val scale = logoHeight / originalBitmap.height
                Bitmap.createScaledBitmap(
                    originalBitmap,
                    (originalBitmap.width * scale).roundToInt().coerceAtLeast(1),
                    logoHeight.roundToInt().coerceAtLeast(1),
                    true
                )
            } else {
                originalBitmap
            }
            scaledBitmap.density = Bitmap.DENSITY_NONE
            val logoWidthAfterDraw = scaledBitmap.width
            val logoHeightAfterDraw = scaledBitmap.height

            // 调试信息
            AppLogger.i(TAG, "drawBrandLogo logoBitmap -> originalSize=${originalLogoWidth}x${originalLogoHeight}, scaledSize=${logoWidthAfterDraw}x${logoHeightAfterDraw}")

            // 昵称画笔：白字
            val nickPaint = nickLabel?.let {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = android.graphics.Color.WHITE
                    textSize = nickTextSize
                }
            }

            // 计算布局总高度
            val nickHeight = nickPaint?.let { it.fontMetrics.bottom - it.fontMetrics.top } ?: 0f
            // The stack height is text height plus logo height plus the 24px gap. The name is
            // drawn directly under the logo, so the gap only lifts the whole stack off the bottom
            // edge.
            val totalHeight =
                nickHeight + scaledBitmap.height + stroke

            // 左下角对齐：logo 在上，昵称在 logo 下方
            val nickX = offsetX + margin
            // The logo's left edge sits 5.5px left of offsetX, while the name starts 22.5px right
            // of it.
            val logoX = nickX - 28f
            // coerceAtLeast(0) is applied in canvas coordinates, so the stack cannot start above
            // the top of the whole bitmap.
            val logoY = (imageHeight + offsetY - totalHeight).coerceAtLeast(0f)

            val logoPaint = Paint(Paint.ANTI_ALIAS_FLAG)
            val saveCount = canvas.save()
            try {
                canvas.drawBitmap(
                    scaledBitmap,
                    logoX,
                    logoY,
                    logoPaint
                )
            } finally {
                canvas.restoreToCount(saveCount)
            }
            scaledBitmap.recycle()

            // 如果 scaledBitmap 不是 originalBitmap，回收 originalBitmap
            if (scaledBitmap != originalBitmap) {
                // The identity check avoids recycling twice when the logo height was zero and no
                // scaled copy was made.
                originalBitmap.recycle()
            }

            nickPaint?.let {
                val label = nickLabel!!
                // The top of the name's font box is aligned with the logo's bottom edge.
                val textY: Float = logoY + scaledBitmap.height - it.fontMetrics.top
                // 先向下偏移绘制半透明黑字作为阴影
                val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = android.graphics.Color.parseColor("#80000000")
                    textSize = it.textSize
                }
                // The shadow is the same text in translucent black, drawn 2px lower and before the
                // white text.
                canvas.drawText(label, nickX, textY + 2f, strokePaint)

                // 绘制白色文字
                canvas.drawText(label, nickX, textY, it)
            }
        } else {
            // 横版样式水印:logo + 圆点 + @username
            val originalNickname = username ?: ""
            // Names longer than 8 characters are cut to their first 8 characters plus "...". For
            // example, a 12-character name shows 8 characters followed by the ellipsis.
            val shortNickname =
                if (originalNickname.length > 8) originalNickname.take(8) + "..." else originalNickname
            val nickLabel = if (shortNickname.isNotBlank()) "@$shortNickname" else null

            // 水印字号为最小边的 3%，但不小于 22px
            val minDimension = minOf(imageWidth, imageHeight)
            // Example: a 1080px shorter side gives 32.4px text and a 71.28px logo. Below about
            // 733px, the 22px floor applies.
            val watermarkTextSize = (minDimension * 0.03f).coerceAtLeast(22f)

            // 等比缩放 logo 到指定高度
            val logoHeight = watermarkTextSize * 2.2f
            val scaledBitmap = if (originalBitmap.height > 0) {
                val scale = logoHeight / originalBitmap.height
                Bitmap.createScaledBitmap(
                    originalBitmap,
                    (originalBitmap.width * scale).roundToInt().coerceAtLeast(1),
                    logoHeight.roundToInt().coerceAtLeast(1),
                    true
                )
            } else {
                originalBitmap
            }
            scaledBitmap.density = Bitmap.DENSITY_NONE

            val logoWidth = scaledBitmap.width.toFloat()
            val logoHeightFinal = scaledBitmap.height.toFloat()

            // 准备文字画笔
            val nickPaint = nickLabel?.let {
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    color = android.graphics.Color.parseColor("#E6FFFFFF")
                    textSize = watermarkTextSize
                    isAntiAlias = true
                    setShadowLayer(watermarkTextSize * 0.1f, 0f, 0f, android.graphics.Color.parseColor("#80000000"))
                }
            }
            // 中间小圆点颜色
            val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = android.graphics.Color.parseColor("#CCFFFFFF")
                this.style = Paint.Style.FILL
                setShadowLayer(watermarkTextSize * 0.1f, 0f, 0f, android.graphics.Color.parseColor("#80000000"))
            }

            // 内容总宽度：logo + 间距 + 昵称，水平居中
            val dotSpace = 22f  // logo 与昵称之间的间距
            // Without a name the width is still logo plus 22px, so the lone logo is centred 11px
            // left of the middle.
            val nickMeasure = nickLabel?.let { label -> nickPaint?.measureText(label) } ?: 0f
            val needWidth = logoWidth + dotSpace + nickMeasure
            // Example: width 1080, a 150px logo and a 200px name give needWidth 372 and startX
            // 354.
            val startX = (imageWidth - needWidth) / 2f + offsetX

            // 计算文字基线，贴近底部
            val spacing = DensityUtils.getDp2px(12) // 12dp 边距
            val textPaint = nickPaint ?: Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = watermarkTextSize }
            // Despite its name, this is the text baseline. It sits 12dp plus 0.3 of the text size
            // above the bottom, minus the font's bottom extent so descenders stay inside that
            // margin.
            val textCenterY = offsetY + imageHeight - spacing - watermarkTextSize * 0.3f - textPaint.fontMetrics.bottom

            // logo 与圆点的垂直中心对齐到文字中心
            val nickRect = Rect()
            // getTextBounds returns glyph bounds relative to the baseline, with a negative top.
            // Their midpoint plus the baseline is therefore the visual centre of the name. Without
            // a name, the ascent/descent midpoint is used instead.
            val textY: Float = if (nickLabel != null) {
                textPaint.getTextBounds(nickLabel, 0, nickLabel.length, nickRect)
                (nickRect.top + nickRect.bottom) / 2f + textCenterY
            } else {
                (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f + textCenterY
            }

            // 绘制文字与 logo
            val textX: Float = startX + logoWidth + dotSpace
            if (nickLabel != null && nickPaint != null) {
                canvas.drawText(nickLabel, textX, textCenterY, nickPaint)
            }
            // The logo is centred vertically on that same point, aligning it with the name.
            canvas.drawBitmap(scaledBitmap, startX, textY - logoHeightFinal / 2f, Paint(Paint.ANTI_ALIAS_FLAG))

            // 绘制分隔点
            val dotX = startX + logoWidth + 4f
            // The 3px dot is drawn 4px right of the logo's edge, inside the 22px gap, and only
            // when a name is shown.
            if (nickLabel != null) {
                canvas.drawCircle(dotX, textY, 3f, dotPaint)
            }

            // 回收 bitmap
            if (!scaledBitmap.isRecycled) {
                scaledBitmap.recycle()
            }
            // The identity and isRecycled checks keep a bitmap from being recycled twice when
            // scaling returned the original.
            if (scaledBitmap != originalBitmap && !originalBitmap.isRecycled) {
                originalBitmap.recycle()
            }
        }
    }

}
