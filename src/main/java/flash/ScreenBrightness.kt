package flash

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.MutableFloatState

/**
 * Remembers the window's current brightness in [targetBrightnessState], then turns it to full.
 */
fun maximizeScreenBrightness(activity: Activity, targetBrightnessState: MutableFloatState) {
    val params = activity.window.attributes
    targetBrightnessState.floatValue = params.screenBrightness
    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
    activity.window.attributes = params
}

/**
 * Puts back the brightness that [maximizeScreenBrightness] remembered.
 */
fun restoreScreenBrightness(activity: Activity, targetBrightnessState: MutableFloatState) {
    val params = activity.window.attributes
    params.screenBrightness = targetBrightnessState.floatValue
    activity.window.attributes = params
}
