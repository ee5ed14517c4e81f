package app.context

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import coil3.request.ImageRequest
import coil3.size.Size
import com.callelor.moment.common.BaseApplication
import java.io.ByteArrayOutputStream

/**
 * Coil requests built on the application context, and JPEG helpers for uploads and camera shots:
 * every JPEG call decodes the bytes, changes the bitmap and encodes it again at the given quality.
 * Bytes that cannot be decoded come back unchanged.
 */
object ImageRequestFactory {

    /** Largest size scaleImageToFitSize aims for: 5 MiB. */
    private const val MAX_IMAGE_BYTES = 5 * 1024 * 1024

    private fun encode(bitmap: Bitmap, quality: Int, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(format, quality, out)
        return out.toByteArray()
    }

    private fun transform(quality: Int, data: ByteArray, matrix: Matrix): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return data
        val result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        return encode(result, quality)
    }

    /** Loads [source] decoded at [targetSize]. */
    @JvmStatic
    fun create(source: Any?, targetSize: Size): ImageRequest =
        ImageRequest.Builder(BaseApplication.getInstance()).data(source).size(targetSize).build()

    @JvmStatic
    fun createRequest(data: Any?, targetSize: Size): ImageRequest = create(data, targetSize)

    /** Loads [url] (a url string or any other Coil model) at the size of the view that shows it. */
    @JvmStatic
    fun getCommonImageRequest(url: Any?): ImageRequest =
        ImageRequest.Builder(BaseApplication.getInstance()).data(url).build()

    @JvmStatic
    fun compressJpeg(quality: Int, data: ByteArray): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return data
        return encode(bitmap, quality)
    }

    @JvmStatic
    fun rotate(degrees: Int, quality: Int, data: ByteArray): ByteArray =
        transform(quality, data, Matrix().apply { postRotate(degrees.toFloat()) })

    @JvmStatic
    fun rotate90(quality: Int, data: ByteArray): ByteArray = rotate(90, quality, data)

    @JvmStatic
    fun mirrorHorizontally(quality: Int, data: ByteArray): ByteArray =
        transform(quality, data, Matrix().apply { postScale(-1f, 1f) })

    /**
     * Halves the picture's sides until its JPEG fits in 5 MiB (or a side reaches one pixel).
     */
    @JvmStatic
    fun scaleImageToFitSize(data: ByteArray, quality: Int): ByteArray {
        var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return data
        var result = encode(bitmap, quality)
        while (result.size > MAX_IMAGE_BYTES && bitmap.width > 1 && bitmap.height > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width / 2, bitmap.height / 2, true)
            result = encode(bitmap, quality)
        }
        return result
    }

    /**
     * Scales the picture down, keeping its ratio, so it fits in [maxWidth] x [maxHeight], and
     * encodes it at [quality]. PNG stays PNG; everything else becomes JPEG.
     */
    @JvmStatic
    fun compressImage(maxWidth: Int, maxHeight: Int, quality: Int, data: ByteArray): ByteArray {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return data
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) sample *= 2
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return data
        val scale = minOf(1f, maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1), (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        } else bitmap
        val format = if (bounds.outMimeType == "image/png") Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        return encode(scaled, quality, format)
    }

    /** Decodes with RGB_565 (two bytes a pixel) and encodes as JPEG at [quality]. */
    @JvmStatic
    fun forceCompressRgb565(quality: Int, data: ByteArray): ByteArray {
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size, BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.RGB_565
        }) ?: return data
        return encode(bitmap, quality)
    }
}
