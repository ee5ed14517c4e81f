package app.ui

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import systembar.StatusBarEffect
import systembar.Theme

/** Styles the status bar of the activity that shows the content. */
object StatusBarStyler {

    /** Sets the bar's icon colour. */
    fun setStatusBarStyle(activity: Activity, theme: Theme) {
        val window = activity.window
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            theme == Theme.DARK_CONTENT
    }

    /** Paints the bar [color] while this is composed, again whenever [color] changes. */
    @Composable
    fun apply(color: Color = Color.Transparent) {
        val context = LocalContext.current
        DisposableEffect(context, color) {
            StatusBarEffect.applyStatusBarColor(context, this@StatusBarStyler, color, this)
        }
    }
}
