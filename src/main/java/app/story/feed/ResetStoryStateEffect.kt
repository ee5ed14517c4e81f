/*
 * Resets the pinch state and sets both pendingState and activeState to false; mode is never read.
 */
package app.story.feed

import androidx.compose.runtime.MutableState
import feed.groupleave.StoryPinchState

internal data class ResetStoryStateEffect(
    val mode: Int,
    val playbackController: StoryPinchState,
    val pendingState: MutableState<Boolean>,
    val activeState: MutableState<Boolean>
) {
    fun execute() {
        playbackController.reset()
        pendingState.value = false
        activeState.value = false
    }
}
