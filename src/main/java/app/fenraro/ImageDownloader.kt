package app.fenraro

import android.content.Context
import android.graphics.Bitmap

/** Downloads images over HTTP, keeping the original bytes. */
object ImageDownloader {
    /** The decoded image and its bytes, as [loadImageWithExif] gives them. */
    suspend fun downloadWithExif(context: Context, url: String): Pair<Bitmap?, ByteArray?> = loadImageWithExif(context, url)
}
