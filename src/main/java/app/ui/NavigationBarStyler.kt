package app.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import systembar.NavigationBarEffect
import systembar.NavigationBarTheme

/** Styles the navigation bar of the activity that shows the content. */
object NavigationBarStyler {

    /** Sets the bar's button colour. */
    fun setNavigationBarStyle(activity: Activity, theme: NavigationBarTheme) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars =
            theme == NavigationBarTheme.DARK_CONTENT
    }

    /** Paints the bar [color] while this is composed, again whenever [color] changes. */
    @Composable
    fun apply(color: Color = Color.Transparent) {
        val context = LocalContext.current
        DisposableEffect(context, color) {
            NavigationBarEffect.applyNavigationBarColor(context, this@NavigationBarStyler, color, this)
        }
    }
}
