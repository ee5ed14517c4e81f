package util

import com.callelor.moment.common.BaseApplication

/**
 * Size of the display in pixels, read from the application's resources on each call.
 */
object ScreenSize {
    @JvmStatic
    fun screenWidth(): Int = BaseApplication.getInstance().resources.displayMetrics.widthPixels

    @JvmStatic
    fun screenHeight(): Int = BaseApplication.getInstance().resources.displayMetrics.heightPixels
}
