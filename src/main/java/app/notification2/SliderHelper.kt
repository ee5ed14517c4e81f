package app.notification2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/** The end of a drag on the permission sheet. */
object SliderHelper {
    /** Dragged more than 100 dp down, [onDismiss] runs; otherwise the sheet goes back to its place. */
    @JvmStatic
    fun calculateSliderOffset(density: Density, onDismiss: () -> Unit, offsetY: MutableFloatState): Any {
        val threshold = with(density) { 100.dp.toPx() }
        if (offsetY.floatValue > threshold) onDismiss() else offsetY.floatValue = 0f
        return Unit
    }
}
