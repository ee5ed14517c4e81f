/*
 * Reads pointer events in an endless loop and keeps a shared drag offset. Each downward move of a
 * pressed pointer is added to the offset while dragging is allowed, and the picker closes once the
 * offset passes the threshold. Upward moves, disallowed drags and released pointers reset the
 * offset to zero.
 */
package album

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/**
 * Handles downward drag gestures in the album picker and notifies the view model
 * once the accumulated drag passes the threshold.
 */
class PointerDragHandler(
    private val isLoadingState: State<Boolean>,
    private val isDismissedState: MutableState<Boolean>,
    private val thresholdPx: Float,
    private val viewModel: AlbumPickerViewModel,
    private val canDragState: MutableState<Boolean>,
    private val dragOffsetState: MutableFloatState
) {
    suspend fun AwaitPointerEventScope.handleDrag() {
            val relativeY = 0f

            while (true) {
                val event = awaitPointerEvent()

                // While loading or after dismissal, events are skipped without touching the
                // offset.
                if(isLoadingState.value || isDismissedState.value)
                    continue

                event.changes.forEach { change ->
                    if (change.pressed) {
                        // In Compose the y axis grows downward, so a positive delta is a downward
                        // move.
                        val dragAmount = change.position.y - change.previousPosition.y
                        val isDragDown = dragAmount > relativeY

                        if (isDragDown && canDragState.value) {
                            dragOffsetState.floatValue += dragAmount
                            // With threshold 100, moves of 60 then 50 give 110: the dismissed flag
                            // is set, the view model is notified once and the offset returns to 0.
                            if (dragOffsetState.floatValue > thresholdPx) {
                                isDismissedState.value = true
                                viewModel.notifyCameraDenied()
                                dragOffsetState.floatValue = 0f
                            }

                        } else if(dragAmount < relativeY || !canDragState.value){
                            dragOffsetState.floatValue = 0f
                        }
                    } else {
                        dragOffsetState.floatValue = 0f
                    }
                }
            }
        }
}
