package app.deeplink

import android.content.res.Resources
import app.locale.LocaleStrings
import java.io.Closeable
import java.io.IOException

/**
 * Pixel/dp conversion with the device display density, plus small resource helpers.
 */
object DensityUtils {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun getDp2px(dp: Number): Float = dp.toFloat() * density

    @JvmStatic
    fun getPx2dp(px: Number): Float = px.toFloat() / density

    /** Status bar height in px, or 0 when the system does not define one. */
    @JvmStatic
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun string(resId: Int): String = LocaleStrings.getString(resId)

    /** Closes [closeable] and ignores a failing close. */
    @JvmStatic
    fun safeClose(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // Nothing is left to release.
        }
    }
}
