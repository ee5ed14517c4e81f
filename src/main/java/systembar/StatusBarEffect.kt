package systembar

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import app.ui.StatusBarStyler

object StatusBarEffect {
    /**
     * Paints the status bar [color] with icons that stand out on it: dark on a light colour,
     * light on a dark or transparent one. A context that is not an activity is left alone.
     */
    fun applyStatusBarColor(context: Context, styler: StatusBarStyler, color: Color, scope: DisposableEffectScope): DisposableEffectResult {
        val activity = context as? Activity
        if (activity != null) {
            activity.window.statusBarColor = color.toArgb()
            styler.setStatusBarStyle(activity, if (color.luminance() > 0.5f) Theme.DARK_CONTENT else Theme.LIGHT_CONTENT)
        }
        return scope.onDispose { }
    }
}
