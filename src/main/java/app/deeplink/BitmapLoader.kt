package app.deeplink

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

object BitmapLoader {

    /** PNG bytes of [bitmap], or null when it cannot be encoded. */
    @JvmStatic
    fun bitmapToByteArray(bitmap: Bitmap): ByteArray? {
        val stream = ByteArrayOutputStream()
        return if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) stream.toByteArray() else null
    }
}
