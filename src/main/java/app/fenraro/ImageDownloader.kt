package app.fenraro

import android.content.Context
import android.graphics.Bitmap

/** Downloads images, keeping the original bytes. */
object ImageDownloader {
    /** The decoded image and its bytes ([loadImageWithExif]); (null, null) when the download fails. */
    suspend fun downloadWithExif(context: Context, url: String): Pair<Bitmap?, ByteArray?> =
        loadImageWithExif(context, url)
}
