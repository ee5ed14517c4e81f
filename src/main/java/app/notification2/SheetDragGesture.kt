package app.notification2

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density

/**
 * Moves the sheet with a vertical drag, never above its resting place. Let go more than 100 dp
 * down and [onDismiss] runs; otherwise the sheet goes back.
 */
internal suspend fun PointerInputScope.CommentAuthorEffectHandler(
    density: Density,
    onDismiss: () -> Unit,
    offsetY: MutableFloatState,
) {
    detectVerticalDragGestures(
        onDragEnd = album.TaskDispatch(density, onDismiss, offsetY, 14) as () -> Unit,
        onDragCancel = { offsetY.floatValue = 0f },
    ) { change, dragAmount ->
        change.consume()
        offsetY.floatValue = (offsetY.floatValue + dragAmount).coerceAtLeast(0f)
    }
}
