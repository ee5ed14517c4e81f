/*
 * Bundles collection of a press interaction stream into one suspend call. Invoking it collects the
 * interaction source's flow with a PressStateCollector, which writes into the Compose states
 * passed in here and shared with the caller.
 */
package comment.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import comment.model.Comment

class PressEffectLambda(
    private val interactionSource: MutableInteractionSource,
    private val comment: Comment,
    private val pressState: MutableState<PressInteraction.Press?>,
    private val pressedFlag: MutableState<Boolean>,
    private val coordinatesState: MutableState<LayoutCoordinates?>,
    private val pressOffsetState: MutableState<Offset?>
)   {
    /**
     * Suspends while the interactions flow is collected, so it returns only when that flow ends or
     * the calling coroutine is cancelled.
     */
    suspend operator fun invoke() {
        interactionSource.interactions.collect(
            PressStateCollector(comment, pressState, pressedFlag, coordinatesState, pressOffsetState)
        )
    }

}
