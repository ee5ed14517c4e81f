package app.fenraro

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import app.context.SaveResult
import java.io.File

/** Copies a video file into the device's video album. */
object MediaAlbumSaver {
    /** [scale] and [forExport] are part of the callers' call; the file is copied as it is. */
    fun saveVideoToAlbum(context: Context, filePath: String, scale: Float?, forExport: Boolean): SaveResult = try {
        val file = File(filePath)
        val values = ContentValues().apply {
            put(MediaStore.Video.Media.DISPLAY_NAME, "VID_${System.currentTimeMillis()}.mp4")
            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        }
        val uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        if (uri == null) {
            SaveResult.SaveFailure("insert failed")
        } else {
            try {
                context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
            } catch (e: Exception) {
                runCatching { context.contentResolver.delete(uri, null, null) }
                throw e
            }
            SaveResult.SaveSuccess(uri, name = file.name, path = filePath)
        }
    } catch (e: Exception) {
        SaveResult.SaveFailure(e.message)
    }
}
