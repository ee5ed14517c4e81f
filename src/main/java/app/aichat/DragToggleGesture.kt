/*
 * Tracks a downward drag and, once it is long enough, switches a chat screen to keyboard input.
 * Each pointer event's vertical movement is added to a shared float offset while the enabled flag
 * is on and the pressed flag is off. Past 50dp, the pressed flag is set, focus is cleared and the
 * screen switches to keyboard mode and the AI chat story type. Releasing a pointer resets both the
 * offset and the pressed flag, which allows a new drag to trigger again.
 */
package app.aichat

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.dp
import app.zendario.DialogState
import zendario.state.InputMode
import app.story.model.StoryType

internal class DragToggleGesture(
    private val focusManager: FocusManager,
    private val dragInfo: ChatEvent,
    private val offsetState: MutableFloatState,
    private val pressedState: MutableState<Boolean>,
    private val enabledState: MutableState<Boolean>
) {
    /**
     * Loops for as long as the pointer-input coroutine runs; it returns only when cancelled.
     */
    suspend fun AwaitPointerEventScope.trackDrag() {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { change ->
                if (!change.pressed) {
                    setDragOffset(offsetState, 0f)
                    setPressedFlag(pressedState, false)
                    // This skips only to the next change in the event, not out of the loop.
                    return@forEach
                }

                // Once a drag has triggered, the pressed flag blocks further accumulation until
                // release, so each press switches modes at most once.
                if (isEnabledFlag(enabledState) && !isPressedFlag(pressedState)) {
                    // This is the movement since the previous event, for example 112px minus 100px
                    // gives 12px; positive means downward.
                    val dragAmount = change.position.y - change.previousPosition.y
                    if (dragAmount > 0f) {
                        setDragOffset(offsetState, dragOffset(offsetState) + dragAmount)
                        // A long enough downward drag switches the input to the keyboard
                        if (dragOffset(offsetState) > 50.dp.toPx()) {
                            setPressedFlag(pressedState, true)
                            focusManager.clearFocus()
                            // dragInfo must actually be a DialogState, or this cast throws.
                            val am = (dragInfo as DialogState).screen
                            am.switchChatButtonType(InputMode.KEYBOARD)
                            am.selectStoryType(StoryType.AI_CHAT_TYPE)
                            setDragOffset(offsetState, 0f)
                        }
                    } else {
                        // Any upward or zero movement discards the accumulated distance, so the
                        // 50dp must come from continuous downward motion.
                        setDragOffset(offsetState, 0f)
                    }
                }
            }
        }
    }
}

private fun dragOffset(state: MutableFloatState): Float = state.floatValue

private fun setDragOffset(state: MutableFloatState, offset: Float) {
    state.floatValue = offset
}

private fun isPressedFlag(state: MutableState<Boolean>): Boolean = state.value

private fun setPressedFlag(state: MutableState<Boolean>, pressed: Boolean) {
    state.value = pressed
}

private fun isEnabledFlag(state: MutableState<Boolean>): Boolean = state.value
