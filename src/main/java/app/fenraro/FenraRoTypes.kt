package app.fenraro

import android.graphics.Bitmap
import app.config.UiConfigReader

/** A downloaded story image with its original bytes (kept for EXIF) and its AI flag. */
class DownloadedImage(val bitmap: Bitmap, val exifBytes: ByteArray?, val aiGenerated: Boolean)

/** One decorated image ready for the gallery, with the EXIF source bytes to write back. */
class DecoratedImage(val bitmap: Bitmap, val exif: ByteArray?)

/** Look of the brand mark drawn on saved images. */
enum class ImageDecorationParams {
    VERTICAL_DEFAULT,
    HORIZONTAL_COLORED,
    HORIZONTAL_WHITE,
}

/** The ui config's watermark_style (0 vertical, 1 horizontal colored, 2 horizontal white). */
internal fun resolveWatermarkStyle(): ImageDecorationParams =
    when ((UiConfigReader.getUiConfig()?.get("watermark_style") as? Number)?.toInt()) {
        1 -> ImageDecorationParams.HORIZONTAL_COLORED
        2 -> ImageDecorationParams.HORIZONTAL_WHITE
        else -> ImageDecorationParams.VERTICAL_DEFAULT
    }
