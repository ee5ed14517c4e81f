package app.fenraro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import okhttp3.OkHttpClient
import okhttp3.Request

/** Downloads images over HTTP, keeping the original bytes. */
object ImageDownloader {
    private val client by lazy { OkHttpClient() }

    /** The decoded image and its bytes; (null, null) when the download or decoding fails. */
    fun downloadWithExif(context: Context, url: String): Pair<Bitmap?, ByteArray?> {
        val bytes = client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) return null to null
            response.body?.bytes()
        } ?: return null to null
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null to null
        return bitmap to bytes
    }
}
