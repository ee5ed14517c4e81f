/*
 * Turns press interactions into Compose state. A press records the press object, sets the pressed
 * flag and, when layout coordinates are known, stores the press point in window coordinates. A
 * release or cancel clears the recorded press only if it matches, then keeps the pressed flag set
 * for 120 ms before clearing it. Other interaction types are ignored.
 */
package comment.ui

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import comment.model.Comment

class PressStateCollector(
    val comment: Comment,
    val pressState: MutableState<PressInteraction.Press?>,
    val pressedFlag: MutableState<Boolean>,
    val coordinatesState: MutableState<LayoutCoordinates?>,
    val pressOffsetState: MutableState<Offset?>
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        when (value) {
            is PressInteraction.Press -> {
                pressState.value = value
                pressedFlag.value = true
                val localPosition = value.pressPosition
                // With no coordinates captured yet, the previous window offset is left unchanged.
                coordinatesState.value?.let { coordinates ->
                    pressOffsetState.value = coordinates.localToWindow(localPosition)
                }
                val id = comment.commentId ?: comment.localId
                AppLogger.d("ReplyItemView", "press start commentId=$id position=$localPosition")
            }

            is PressInteraction.Release -> {
                // A release for an older press that a newer press has replaced is ignored, so it
                // cannot clear the current press.
                if (pressState.value != value.press) {
                    return
                }
                pressState.value = null
                // Keep the pressed look for a short moment after the press ends
                delay(120)
                pressedFlag.value = false
                val id = comment.commentId ?: comment.localId
                AppLogger.d("ReplyItemView", "press release commentId=$id")
            }

            is PressInteraction.Cancel -> {
                if (pressState.value != value.press) {
                    return
                }
                pressState.value = null
                // Same delay as on release, so a cancelled press also fades out.
                delay(120)
                pressedFlag.value = false
                val id = comment.commentId ?: comment.localId
                AppLogger.d("ReplyItemView", "press cancel commentId=$id")
            }
        }
    }

}
