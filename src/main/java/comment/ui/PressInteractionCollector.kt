/*
 * Mirrors Compose press interactions for one comment into shared state: the current press, the
 * pressed flag and the press point in window coordinates. A Press sets all three, while a Release
 * or Cancel clears the stored press and then, after a short delay, the flag. Because a collector
 * handles values one at a time, that delay also holds back handling of any later interaction.
 */
package comment.ui

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import logging.AppLogger

class PressInteractionCollector(
    private val commentId: String,
    private val pressedInteraction: MutableState<PressInteraction.Press?>,
    private val isPressed: MutableState<Boolean>,
    private val layoutCoordinates: MutableState<androidx.compose.ui.layout.LayoutCoordinates?>,
    private val pressOffset: MutableState<androidx.compose.ui.geometry.Offset?>
) : kotlinx.coroutines.flow.FlowCollector<androidx.compose.foundation.interaction.Interaction> {
    override suspend fun emit(value: androidx.compose.foundation.interaction.Interaction) {
        handleInteraction(value)
    }

    private suspend fun handleInteraction(interaction: Interaction) {
        when (interaction) {
            is PressInteraction.Press -> {
                setPressedInteraction(pressedInteraction, interaction)
                setIsPressed(isPressed, true)
                val position = interaction.pressPosition
                // If no layout coordinates have been stored yet, the window offset keeps its
                // previous value.
                val windowOffset = getLayoutCoordinates(layoutCoordinates)?.localToWindow(position)
                windowOffset?.let { setPressOffset(pressOffset, it) }
                AppLogger.debug("CommentItemView", "press start commentId=$commentId position=$position")
            }
            is PressInteraction.Release -> {
                // A release that belongs to a different press than the stored one, such as a stale
                // release after a newer press began, is ignored so it cannot clear the newer
                // press.
                if (getPressedInteraction(pressedInteraction) != interaction.press) return
                setPressedInteraction(pressedInteraction, null)
                // Keep the pressed look briefly after the finger lifts.
                delay(120)
                setIsPressed(isPressed, false)
                AppLogger.debug("CommentItemView", "press release commentId=$commentId")
            }
            is PressInteraction.Cancel -> {
                if (getPressedInteraction(pressedInteraction) != interaction.press) return
                setPressedInteraction(pressedInteraction, null)
                delay(120)
                setIsPressed(isPressed, false)
                AppLogger.debug("CommentItemView", "press cancel commentId=$commentId")
            }
            else -> Unit
        }
    }
}
