package systembar

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import app.ui.NavigationBarStyler

object NavigationBarEffect {
    /**
     * Paints the navigation bar [color] with buttons that stand out on it: dark on a light colour,
     * light on a dark or transparent one. A context that is not an activity is left alone.
     */
    fun applyNavigationBarColor(context: Context, styler: NavigationBarStyler, color: Color, scope: DisposableEffectScope): DisposableEffectResult {
        val activity = context as? Activity
        if (activity != null) {
            activity.window.navigationBarColor = color.toArgb()
            styler.setNavigationBarStyle(
                activity,
                if (color.luminance() > 0.5f) NavigationBarTheme.DARK_CONTENT else NavigationBarTheme.LIGHT_CONTENT
            )
        }
        return scope.onDispose { }
    }
}
