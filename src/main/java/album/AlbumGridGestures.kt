package album

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp

/**
 * Watches drags over the whole picker without consuming them; a downward drag of more than 100dp
 * closes the picker (see [PointerDragHandler]).
 */
internal suspend fun PointerInputScope.detectAlbumGridGestures(
    isLoadingState: State<Boolean>,
    isDismissedState: MutableState<Boolean>,
    viewModel: AlbumPickerViewModel,
    canDragState: MutableState<Boolean>,
    dragOffsetState: MutableFloatState,
) {
    val handler = PointerDragHandler(isLoadingState, isDismissedState, 100.dp.toPx(), viewModel, canDragState, dragOffsetState)
    awaitPointerEventScope {
        with(handler) { handleDrag() }
    }
}
