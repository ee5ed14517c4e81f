package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/**
 * Effect that cancels job when component leaves composition.
 */
internal class CancelJobEffect(
    private val state: MutableState<Job?>
) : DisposableEffectResult {

    override fun dispose() {
        // The job is looked up at dispose time; a null job means nothing to cancel.
        currentJob(state)?.cancel()
    }
}
