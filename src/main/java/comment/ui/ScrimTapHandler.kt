/*
 * Handles scrim taps: while the keyboard is visible a tap only raises the hide-request counter,
 * otherwise it dismisses.
 */
package comment.ui

import androidx.compose.foundation.gestures.detectTapGestures
import logging.AppLogger

class ScrimTapHandler(
    private val onDismiss: () -> Unit,
    private val keyboardVisibleState: androidx.compose.runtime.State<Boolean>,
    private val requestIdState: androidx.compose.runtime.MutableState<Int>
) {
    suspend fun invoke(scope: androidx.compose.ui.input.pointer.PointerInputScope) {
        scope.detectTapGestures { onTap() }
    }

    private fun onTap() {
        AppLogger.log("CommentOverlay", "Scrim tapped, keyboardVisible=${keyboardVisibleState.value}")
        if (keyboardVisibleState.value) {
            // Incrementing gives each tap a new value, so the state changes on every tap.
            requestIdState.value += 1
            AppLogger.log("CommentOverlay", "Hide keyboard request enqueued id=${requestIdState.value}")
        } else {
            onDismiss()
        }
    }
}
