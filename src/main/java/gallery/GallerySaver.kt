package gallery

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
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

    /** Downloads the story's video at [videoUrl] and writes it into the gallery as a new video. */
    suspend fun saveVideoToGallery(context: Context, storyId: String, videoUrl: String): SaveResult = withContext(Dispatchers.IO) {
        try {
            val bytes = OkHttpClient().newCall(Request.Builder().url(videoUrl).build()).execute().use { response ->
                if (!response.isSuccessful) return@withContext SaveResult.SaveFailure("HTTP ${response.code}")
                response.body?.bytes() ?: return@withContext SaveResult.SaveFailure("empty body")
            }
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, "VID_${storyId}_${System.currentTimeMillis()}.mp4")
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            }
            val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                ?: return@withContext SaveResult.SaveFailure("insert failed")
            try {
                context.contentResolver.openOutputStream(uri)?.use { it.write(bytes) }
            } catch (e: Exception) {
                context.contentResolver.delete(uri, null, null)
                throw e
            }
            SaveResult.SaveSuccess(uri)
        } catch (e: Exception) {
            SaveResult.SaveFailure(e.message)
        }
    }
}
