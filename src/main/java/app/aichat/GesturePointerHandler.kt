/*
 * Runs one of three pointer gestures, chosen by an integer kind, from five untyped arguments that
 * are cast to the types that gesture needs. Kind 0 runs the drag-to-keyboard toggle, and kind 1
 * runs an album picker drag with a 150dp swipe threshold. Any other kind runs the
 * picture-in-picture image drag, which is logged when it starts and when it ends. Argument order
 * differs between kinds, so callers must match the slot layout of the kind they pass.
 */
package app.aichat

import album.AlbumPickerViewModel
import album.PointerDragHandler
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Velocity
import app.feed.gesture.baseImagePiPDragGesture
import logging.AppLogger

/**
 * The meaning of first to fifth depends entirely on kind. A value of the wrong type fails with a
 * ClassCastException when its kind runs.
 */
internal class GesturePointerHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        when (kind) {
            0 -> {
                awaitPointerEventScope {
                    DragToggleGesture(
                        focusManager = first as FocusManager,
                        dragInfo = second as ChatEvent,
                        offsetState = third as MutableFloatState,
                        pressedState = fourth as MutableState<Boolean>,
                        enabledState = fifth as MutableState<Boolean>
                    ).run { trackDrag() }
                }
            }
            1 -> {
                // Converted with the pointer scope's density before the event scope is entered, so
                // the handler receives a value already in pixels.
                val swipeThresholdPx = 150.dp.toPx()
                awaitPointerEventScope {
                    // Here third is the drag offset and fourth the dismissed flag.
                    PointerDragHandler(
                        isLoadingState = first as State<Boolean>,
                        isDismissedState = fourth as MutableState<Boolean>,
                        thresholdPx = swipeThresholdPx,
                        viewModel = second as AlbumPickerViewModel,
                        canDragState = fifth as MutableState<Boolean>,
                        dragOffsetState = third as MutableFloatState
                    ).run { handleDrag() }
                }
            }
            else -> {
                // Here first must be a String; it serves both as the gesture's content key and as
                // the label in both log lines.
                val gestureSessionId = first as String
                AppLogger.coroutine("[Coroutine-Gesture] STARTED for $gestureSessionId", "BaseImagePiP")
                try {
                    awaitPointerEventScope {
                        baseImagePiPDragGesture(
                            contentKey = gestureSessionId,
                            tapCallback = second as State<() -> Unit>,
                            dragStartCallback = third as State<() -> Unit>,
                            dragEndCallback = fourth as State<(Offset, Velocity) -> Unit>,
                            dragCallback = fifth as State<(Offset) -> Unit>,
                        )
                    }
                } finally {
                    // Logged whether the gesture ends normally or by an exception
                    AppLogger.coroutine("[Coroutine-Gesture] ENDED for $gestureSessionId", "BaseImagePiP")
                }
            }
        }
    }
}
