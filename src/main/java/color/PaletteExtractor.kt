package color

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.palette.graphics.Palette

object PaletteExtractor {

    /**
     * The colours (ARGB ints) of the [count] most common swatches of [bitmap], most common first.
     */
    @JvmStatic
    fun extractAndroidColorsFromBitmap(bitmap: Bitmap, count: Int = 2): List<Int> {
        val swatches = Palette.from(bitmap).generate().swatches
        @Suppress("UNCHECKED_CAST")
        return (swatches.sortedWith(SwatchComparator() as Comparator<Palette.Swatch>)).take(count).map { it.rgb }
    }

    /** Main colours of the image file at [path], decoded at about 300 px; none when it cannot be read. */
    @JvmStatic
    fun extractColorsFromFile(path: String, count: Int = 2): List<Int> {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        val sample = maxOf(bounds.outWidth / 300, bounds.outHeight / 300, 1)
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return emptyList()
        return extractAndroidColorsFromBitmap(bitmap, count).also { bitmap.recycle() }
    }
}
