/*
 * Encodes bitmaps as JPEG byte arrays under a size limit, both for full share images and for
 * thumbnails. Both entry points switch to the IO dispatcher and end in compressByQuality, which
 * lowers the JPEG quality step by step. compressForShare also shrinks the resolution when lowering
 * quality alone does not fit the limit. compressForThumb first crops to a center square and/or
 * resizes to a fixed square, then compresses.
 */
package share.media

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 缩略图压缩工具类
 */
object ThumbnailCompressor {
    
    private const val MAX_IMAGE_SIZE_BYTES = 1024 * 1024 // 1MB 原图大小限制

    private const val MAX_QUALITY = 90
    private const val MIN_QUALITY = 10
    private const val QUALITY_STEP = 10

    /** 默认缩略图大小限制 (32KB) */
    const val MAX_THUMB_SIZE_BYTES_DEFAULT = 32 * 1024

    /** MiniProgram缩略图大小限制 (128KB) */
    const val MAX_THUMB_SIZE_BYTES_MINI_PROGRAM = 128 * 1024

    /**
     * 压缩原图用于分享，超出大小时先缩小分辨率再压缩
     */
    suspend fun compressForShare(bitmap: Bitmap?, maxBytes: Int = MAX_IMAGE_SIZE_BYTES): ByteArray =
        withContext(Dispatchers.IO) {
            // A null bitmap yields an empty array rather than an error.
            if (bitmap == null) return@withContext ByteArray(0)
            var data = compressByQuality(bitmap, maxBytes)
            // Reached only after every quality down to the minimum has been tried. The retry works
            // on a smaller copy, and that copy is recycled only if it is a new bitmap, so the
            // caller's bitmap is never recycled here.
            if (data.size > maxBytes) {
                val scaled = scaleDownBitmap(bitmap, maxBytes)
                data = compressByQuality(scaled, maxBytes)
                if (scaled != bitmap) {
                    scaled.recycle()
                }
            }
            data
        }

    /**
     * 生成缩略图数据
     */
    suspend fun compressForThumb(
        bitmap: Bitmap,
        targetSize: Int? = 100,
        mode: ImageScaleMode = ImageScaleMode.SCALE,
        maxBytes: Int = MAX_THUMB_SIZE_BYTES_DEFAULT
    ): ByteArray = withContext(Dispatchers.IO) {
        val source = if (mode == ImageScaleMode.CROP) cropCenterToSquare(bitmap) else bitmap
        // With the default 100, the output is 100x100. A null targetSize keeps the source size.
        val scaled = if (targetSize != null) scaleBitmap(source, targetSize, targetSize) else source
        compressByQuality(scaled, maxBytes)
    }

    /**
     * 按 quality 循环压缩，直到文件大小 ≤ maxBytes
     */
    private fun compressByQuality(bitmap: Bitmap, maxBytes: Int): ByteArray {
        var quality = MAX_QUALITY
        var result: ByteArray

        // Tries quality 90, 80, and so on down to 10, at most nine encodings. It stops at the
        // first result that fits. If even quality 10 is too large, that oversized result is
        // returned.
        do {
            val baos = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            result = baos.toByteArray()
            quality -= QUALITY_STEP
        } while (result.size > maxBytes && quality >= MIN_QUALITY)

        return result
    }

    /**
     * 图片裁剪成正方形 (center crop)
     */
    private fun cropCenterToSquare(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        if (w == h) return bitmap

        val size = minOf(w, h)
        // Keeps the middle of the longer side; for example, a 300x200 image gives size 200, x 50,
        // y 0.
        val x = (w - size) / 2
        val y = (h - size) / 2

        return Bitmap.createBitmap(bitmap, x, y, size, size)
    }

    /**
     * 图片缩放
     */
    private fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (bitmap.width == width && bitmap.height == height) return bitmap
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /**
     * 缩小图片分辨率 (用于原图压缩)
     * @param bitmap 原始图片
     * @param maxBytes 最大字节数
     * @return 缩放后的图片
     */
    private fun scaleDownBitmap(bitmap: Bitmap, maxBytes: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        // Width times height times 4 bytes is the uncompressed size, used only as a rough guide to
        // how much to shrink.
        val currentSize = w * h * 4 // 估算RGBA大小

        if (currentSize <= maxBytes) return bitmap

        // 计算缩放比例 (保持宽高比)
        val ratio = sqrt(maxBytes.toDouble() / currentSize)
        // Neither side drops below 100 pixels, so very small limits still give at least a 100x100
        // image.
        var newWidth = (w * ratio).toInt().coerceAtLeast(100)
        var newHeight = (h * ratio).toInt().coerceAtLeast(100)

        if (bitmap.width != newWidth || bitmap.height != newHeight) {
            return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true)
        }
        return bitmap
    }
}
