/*
 * Holds a composable that wraps a text field's inner content in a Box, centered vertically at the
 * start edge.
 */
package app.voice

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

object ModifyVoiceNameOverlaySingletons {
    @Composable
    fun recomposeCommentInput(innerTextField: @Composable () -> Unit) {
        // 输入框本身
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            innerTextField()
        }
    }
}
