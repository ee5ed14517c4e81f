package app.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo

/**
 * Reports the window in pixels as (width, height, status bar height, navigation bar height), once
 * on entering composition and again whenever one of them changes.
 */
@Composable
fun MonitorScreenHeight(onChanged: (width: Int, height: Int, statusBarHeight: Int, navigationBarHeight: Int) -> Unit) {
    val density = LocalDensity.current
    val size = LocalWindowInfo.current.containerSize
    val statusBarHeight = WindowInsets.statusBars.getTop(density)
    val navigationBarHeight = WindowInsets.navigationBars.getBottom(density)
    LaunchedEffect(size, statusBarHeight, navigationBarHeight) {
        onChanged(size.width, size.height, statusBarHeight, navigationBarHeight)
    }
}
