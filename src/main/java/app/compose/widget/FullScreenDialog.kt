package app.compose.widget

import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowCompat
import app.dialog.DialogWindowStyle

/**
 * A dialog window over the whole screen (not the platform's narrow default), its content at the
 * bottom taking [heightRatio] of the height, behind it the screen dimmed by [dimAmount]. A
 * [windowStyle] overrides [focusable] and [lightStatusBar]. [fullscreen] lays the window out over
 * the whole screen and [gravity] (a Gravity value) places it.
 */
@Composable
fun FullScreenDialog(
    dismissOnBackPress: Boolean = true,
    dismissOnClickOutside: Boolean = true,
    usePlatformDefaultWidth: Boolean = false,
    dimAmount: Float = 0.5f,
    heightRatio: Float = 1f,
    focusable: Boolean = true,
    lightStatusBar: Boolean = false,
    softInputMode: Int? = null,
    onDismissRequest: () -> Unit = {},
    windowStyle: DialogWindowStyle? = null,
    fullscreen: Boolean = false,
    gravity: Int? = null,
    content: @Composable () -> Unit,
) {
    val focusable = windowStyle?.focusable ?: focusable
    val lightStatusBar = windowStyle?.lightStatusBar ?: lightStatusBar
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = dismissOnBackPress,
            dismissOnClickOutside = dismissOnClickOutside,
            usePlatformDefaultWidth = usePlatformDefaultWidth,
            decorFitsSystemWindows = false,
        ),
    ) {
        val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        SideEffect {
            window?.setDimAmount(dimAmount)
            if (!focusable) window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            softInputMode?.let { window?.setSoftInputMode(it) }
            if (fullscreen) window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            gravity?.let { window?.setGravity(it) }
            if (lightStatusBar) window?.let { WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightStatusBars = true }
        }
        Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(heightRatio), contentAlignment = Alignment.BottomCenter) {
            content()
        }
    }
}

/** [FullScreenDialog] under the name the block dialog calls it by, its dismiss callback named onDismiss. */
object DialogUtils {
    @Composable
    fun FullScreenDialog(
        dismissOnBackPress: Boolean = true,
        dismissOnClickOutside: Boolean = true,
        usePlatformDefaultWidth: Boolean = false,
        onDismiss: () -> Unit = {},
        content: @Composable () -> Unit,
    ) = app.compose.widget.FullScreenDialog(
        dismissOnBackPress,
        dismissOnClickOutside,
        usePlatformDefaultWidth,
        onDismissRequest = onDismiss,
        content = content,
    )
}
