package app.voice

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

// Waits a short moment before focusing so the field is laid out; request 0 waits longer
suspend fun showKeyboardAfterDelay(
    pendingRequest: Int,
    focus_req: FocusRequester,
    soft_ctrl: SoftwareKeyboardController?
) {
    // For example, request 0 waits 300 ms and any other value waits 120 ms.
    val t = if (pendingRequest == 0) 300L else 120L
    delay(t)
    focus_req.requestFocus()
    // With no controller, focus is still requested but no keyboard is shown.
    soft_ctrl?.show()
}
