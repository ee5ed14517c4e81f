/*
 * Runs as a suspend block that feeds every interaction from the given source into a new
 * PressInteractionCollector sharing the same state holders. This keeps the comment's press state
 * in step with the source for as long as the collection runs.
 */
package comment.ui

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class PressTrackingLambda(
    private val interactionSource: androidx.compose.foundation.interaction.MutableInteractionSource,
    private val commentId: String,
    private val pressedInteraction: MutableState<PressInteraction.Press?>,
    private val isPressed: MutableState<Boolean>,
    private val layoutCoordinates: MutableState<androidx.compose.ui.layout.LayoutCoordinates?>,
    private val pressOffset: MutableState<androidx.compose.ui.geometry.Offset?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        interactionSource.interactions.collect(PressInteractionCollector(commentId, pressedInteraction, isPressed, layoutCoordinates, pressOffset))
    }
}
