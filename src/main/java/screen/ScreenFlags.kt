package screen

import android.app.Activity
import android.view.WindowManager

/**
 * Window flags that screens switch on while shown and off when they leave.
 */
object ScreenFlags {

    fun keepScreenOn(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun clearScreenOn(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Blocks screenshots and screen recording of the window. */
    fun secureScreen(activity: Activity?) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun clearSecureScreen(activity: Activity?) {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }
}
