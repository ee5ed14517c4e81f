package app.notification2

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Moves the sheet with a vertical drag, never above its resting place. Let go more than 100 dp
 * down and [onDismiss] runs; otherwise the sheet goes back.
 */
internal suspend fun PointerInputScope.dragSheetToDismiss(
    density: Density,
    onDismiss: () -> Unit,
    offsetY: MutableFloatState,
) {
    val threshold = with(density) { 100.dp.toPx() }
    detectVerticalDragGestures(
        onDragEnd = { if (offsetY.floatValue > threshold) onDismiss() else offsetY.floatValue = 0f },
        onDragCancel = { offsetY.floatValue = 0f },
    ) { change, dragAmount ->
        change.consume()
        offsetY.floatValue = (offsetY.floatValue + dragAmount).coerceAtLeast(0f)
    }
}
