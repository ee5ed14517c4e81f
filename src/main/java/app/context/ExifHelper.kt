package app.context

import androidx.exifinterface.media.ExifInterface
import com.callelor.moment.common.BaseApplication
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Reads and writes the EXIF tags a photo carries into a creation (time, camera, place, size and
 * orientation), as a tag-name to value map.
 */
object ExifHelper {

    private val TAGS = arrayOf(
        ExifInterface.TAG_DATETIME_ORIGINAL,
        ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_MAKE,
        ExifInterface.TAG_MODEL,
        ExifInterface.TAG_ORIENTATION,
        ExifInterface.TAG_IMAGE_WIDTH,
        ExifInterface.TAG_IMAGE_LENGTH,
        ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE,
        ExifInterface.TAG_GPS_LONGITUDE_REF,
    )

    private fun toMap(exif: ExifInterface): Map<String, String> =
        TAGS.mapNotNull { tag -> exif.getAttribute(tag)?.let { tag to it } }.toMap()

    /** The tags found in the JPEG [data]; empty when it has none or cannot be read. */
    @JvmStatic
    fun readExifMetadata(data: ByteArray): Map<String, String> = try {
        toMap(ExifInterface(ByteArrayInputStream(data)))
    } catch (e: Exception) {
        emptyMap()
    }

    /** The tags of the image file at [path]. */
    @JvmStatic
    fun readExif(path: String): Map<String, String> = toMap(ExifInterface(path))

    /** [data] (a JPEG) with [exif]'s tags written into it. */
    @JvmStatic
    fun writeExif(data: ByteArray, exif: Map<String, String>): ByteArray {
        val file = File.createTempFile("exif_", ".jpg", BaseApplication.getInstance().cacheDir)
        return try {
            file.writeBytes(data)
            val target = ExifInterface(file.absolutePath)
            exif.forEach { (tag, value) -> target.setAttribute(tag, value) }
            target.saveAttributes()
            file.readBytes()
        } finally {
            file.delete()
        }
    }
}
