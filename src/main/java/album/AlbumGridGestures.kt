package album

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.aichat.GesturePointerHandler

/**
 * Watches drags over the whole picker without consuming them; a downward drag of more than 150dp
 * closes the picker ([GesturePointerHandler] kind 1, see [PointerDragHandler]).
 */
internal suspend fun PointerInputScope.detectAlbumGridGestures(
    isLoadingState: State<Boolean>,
    isDismissedState: MutableState<Boolean>,
    viewModel: AlbumPickerViewModel,
    canDragState: MutableState<Boolean>,
    dragOffsetState: MutableFloatState,
) {
    with(GesturePointerHandler(1, isLoadingState, viewModel, dragOffsetState, isDismissedState, canDragState)) { invoke() }
}
