package gallery

import android.content.Context
import android.graphics.Bitmap
import app.context.ExifHelper
import app.context.MediaStoreRepository
import app.context.SaveResult
import java.io.ByteArrayOutputStream

/** Writes images into the device's gallery (MediaStore). */
object GallerySaver {
    /** Saves [bitmap] as a JPEG, carrying over the EXIF tags of [exifBytes] when given. */
    suspend fun saveBitmap(context: Context, bitmap: Bitmap, exifBytes: ByteArray?): SaveResult {
        val jpeg = ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
            out.toByteArray()
        }
        val exif = exifBytes?.let { ExifHelper.readExifMetadata(it) }.orEmpty()
        val data = if (exif.isEmpty()) jpeg else ExifHelper.writeExif(jpeg, exif)
        return MediaStoreRepository(context).savePhotoToGallery(data)
    }
}
