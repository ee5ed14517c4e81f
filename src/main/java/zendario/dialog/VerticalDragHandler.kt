/*
 * Pointer input handler that runs Compose's vertical drag detection with an empty drag callback,
 * for elements that should take vertical drags.
 */
package zendario.dialog

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Swallows vertical drags without reacting to them
object VerticalDragHandler : PointerInputEventHandler {
    /**
     * Only onVerticalDrag is supplied; the start, end and cancel callbacks keep their defaults.
     */
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onVerticalDrag = { _, _ ->
            }
        )
    }
}
