/*
 * Normalizes image bytes to an aspect ratio between 9:16 and 16:9 and applies EXIF orientation to
 * the pixels. processImageByAspectRatio first reads only the image bounds and returns the input
 * unchanged when the ratio is in range and EXIF needs no rotation. Otherwise it decodes the image,
 * rotates or mirrors it with rotateBitmap, center-crops the excess side with cropBitmap and
 * re-encodes it as JPEG. Undecodable input and any caught exception return the original bytes.
 */
package app.jalrarel

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import app.audiocache.UiHelpers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

/**
 * 图片处理工具类
 *
 * 裁剪采用 BitmapFactory.decodeByteArray 解码（不依赖 BitmapRegionDecoder），使用 createBitmap 裁剪。
 * - 16:9、9:16 内（0.5625～1.78）不裁剪
 * - 超过 16:9 长边裁宽（居中）；小于 9:16 短边裁高（居中）
 */
object ImageUtils {

    private const val TAG = "ImageUtils"

    /** 16:9 比值 */
    private const val ASPECT_RATIO_16_9 = 16f / 9f
    /** 9:16 比值 */
    private const val ASPECT_RATIO_9_16 = 9f / 16f

    /**
     * 根据 EXIF 旋转角度旋转图片
     * @param orientation 方向值：1=正常，3=旋转180°，6=旋转90°，8=旋转270°
     */
    private fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val matrix = Matrix()
        // The cases follow the EXIF orientation values. Cases 5 and 7 compose a rotation followed
        // by a horizontal mirror. Orientation 1, and any value outside 2 to 8, returns the input
        // object itself.
        when (orientation) {
            2 -> matrix.postScale(-1f, 1f) // 水平翻转
            3 -> matrix.postRotate(180f) // 旋转180°
            4 -> matrix.postScale(1f, -1f) // 垂直翻转
            5 -> { matrix.postRotate(90f); matrix.postScale(-1f, 1f) } // 旋转90°+水平翻转
            6 -> matrix.postRotate(90f) // 旋转90°（顺时针）
            7 -> { matrix.postRotate(-90f); matrix.postScale(-1f, 1f) } // 旋转-90°+水平翻转
            8 -> matrix.postRotate(270f) // 旋转270°（逆时针90°）
            else -> return bitmap // 正常或未知方向，无需旋转
        }
        // The filter flag smooths the transformed pixels. If createBitmap throws, the unrotated
        // bitmap is returned. The caller compares identities to decide whether the source can be
        // recycled.
        return try {
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (rotated != bitmap) rotated else bitmap
        } catch (e: Exception) {
            bitmap
        }
    }

    /**
     * 从图片字节数组中读取 EXIF 方向信息
     * @return EXIF 方向值，1表示正常方向，其他值表示需要旋转
     */
    private fun readExifOrientation(bytes: ByteArray): Int {
        return try {
            ByteArrayInputStream(bytes).use { stream ->
                val exif = ExifInterface(stream)
                // If the orientation tag is absent, the value defaults to 1, so the image is
                // treated as upright.
                exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            }
        } catch (e: Exception) {
            1 // 读取失败默认返回 1（正常方向）
        }
    }

    /**
     * 处理图片字节流，根据长宽比进行裁剪
     * - 16:9 比值范围内的图片保持不变
     * - 长宽比超过16:9的长边裁宽到16:9
     * - 长宽比小于9:16的短边裁高到9:16
     * - 根据EXIF方向信息自动旋转图片
     *
     * @param bytes 原始图片字节数组
     * @param quality 输出JPEG质量，默认85
     * @return 处理后的图片字节数组，处理失败时返回原始字节数组
     */
    @JvmStatic
    @JvmOverloads
    fun processImageByAspectRatio(bytes: ByteArray, quality: Int = 85): ByteArray {
        return try {
            // 1. 先读取尺寸，判断是否在 16:9～9:16 内；在范围内且无需旋转才直接返回原图，否则仍需解码做旋转
            val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, boundsOptions)
            val srcWidth = boundsOptions.outWidth
            val srcHeight = boundsOptions.outHeight
            // When the bytes are not a decodable image, bounds decoding reports a non-positive
            // size, and the input is returned untouched.
            if (srcWidth <= 0 || srcHeight <= 0) return bytes
            val originalAspectRatio = srcWidth.toFloat() / srcHeight
            // The range check uses the stored dimensions before rotation. This works because the
            // bounds are reciprocals: a 90° turn maps a ratio r to 1/r, so an in-range image stays
            // in range. For example, 1920x1080 gives 1.7778, which equals the inclusive upper
            // bound.
            val inRange = originalAspectRatio in ASPECT_RATIO_9_16..ASPECT_RATIO_16_9
            // Out-of-range images are decoded anyway, so their EXIF is not read here. 0 is only a
            // placeholder, and the real orientation is read again below.
            var orientation = if (inRange) readExifOrientation(bytes) else 0
            val needsRotation = orientation != 0 && orientation != 1
            if (inRange && !needsRotation) {
                return bytes
            }

            // 2. 读取 EXIF 方向并解码原图（用于旋转或裁剪）
            orientation = readExifOrientation(bytes)

            // This is a full decode into memory. A null result returns the original bytes.
            val fullBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
            val rotatedBitmap = rotateBitmap(fullBitmap, orientation)
            // The source is recycled only when rotateBitmap produced a new object. Otherwise
            // rotatedBitmap is the same bitmap and is still needed.
            if (rotatedBitmap != fullBitmap) {
                fullBitmap.recycle()
            }

            val width = rotatedBitmap.width
            val height = rotatedBitmap.height
            if (width <= 0 || height <= 0) {
                rotatedBitmap.recycle()
                return bytes
            }
            val aspectRatio = width.toFloat() / height

            // The ratio is recomputed after rotation. For example, a stored 1000x4000 image with
            // orientation 6 becomes 4000x1000, a ratio of 4.0, so its width is cropped.
            val croppedBitmap = when {
                // 长宽比在允许范围内，不需要裁剪
                aspectRatio in ASPECT_RATIO_9_16..ASPECT_RATIO_16_9 -> rotatedBitmap
                
                // 长宽比超过16:9，长边裁宽到16:9
                aspectRatio > ASPECT_RATIO_16_9 -> {
                    cropBitmap(rotatedBitmap, ASPECT_RATIO_16_9, isWidthTooWide = true)
                }
                
                // 长宽比小于9:16，短边裁高到9:16（即裁掉多余的高度）
                aspectRatio < ASPECT_RATIO_9_16 -> {
                    cropBitmap(rotatedBitmap, ASPECT_RATIO_9_16, isWidthTooWide = false)
                }
                
                else -> rotatedBitmap
            }

            // 5. 转换为字节数组
            val outputStream = ByteArrayOutputStream()
            // The output is always JPEG, whatever the input format, so any alpha channel is lost.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            val resultBytes = outputStream.toByteArray()
            
            // 6. 释放 Bitmap 资源
            if (croppedBitmap != rotatedBitmap) {
                croppedBitmap.recycle()
            }
            if (!rotatedBitmap.isRecycled) {
                rotatedBitmap.recycle()
            }
            outputStream.close()
            
            resultBytes
        } catch (e: Exception) {
            // Only the exception message is logged, and the caller receives the unprocessed bytes.
            UiHelpers.logError("图片处理失败: ", e.message, TAG)
            // 处理失败时返回原始图片
            bytes
        }
    }

    /**
     * 裁剪 Bitmap 到目标长宽比（居中裁剪；Bitmap 已为正向）
     *
     * @param bitmap 正向 Bitmap（调用方已按 EXIF 旋转，需验证 isWidthTooWide 对应 Bitmap 宽/高）
     * @param targetAspectRatio 目标长宽比
     * @param isWidthTooWide 是否宽度过大（需要裁宽）
     */
    private fun cropBitmap(bitmap: Bitmap, targetAspectRatio: Float, isWidthTooWide: Boolean): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        
        if (isWidthTooWide) {
            // 需要裁宽
            val targetWidth = (height * targetAspectRatio).roundToInt()
            // For a 4000x1000 image: targetWidth = round(1000 × 1.7778) = 1778 and startX = (4000
            // − 1778) / 2 = 1111. Integer division puts an odd leftover pixel on the right, and
            // the clamps keep rounding from leaving the bitmap.
            val startX = ((width - targetWidth) / 2).coerceAtLeast(0)
            val finalWidth = targetWidth.coerceAtMost(width)
            return Bitmap.createBitmap(bitmap, startX, 0, finalWidth, height)
        } else {
            // 需要裁高
            val targetHeight = (width / targetAspectRatio).roundToInt()
            // For a 1000x4000 image: targetHeight = round(1000 / 0.5625) = 1778 and startY = 1111,
            // which keeps the vertical center.
            val startY = ((height - targetHeight) / 2).coerceAtLeast(0)
            val finalHeight = targetHeight.coerceAtMost(height)
            return Bitmap.createBitmap(bitmap, 0, startY, width, finalHeight)
        }
    }
}
