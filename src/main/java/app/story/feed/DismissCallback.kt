package app.story.feed

import androidx.compose.runtime.MutableState
import app.lifecycle.LifecycleResumeEffectResult
import app.lifecycle.LifecycleResumeEffectScope
import app.zendario.setFlag

/**
 * Lifecycle effect result that resets the flag state to false on pause.
 */
internal class DismissCallback(
    scope: LifecycleResumeEffectScope,
    private val state: MutableState<Boolean>
) : LifecycleResumeEffectResult {

    override fun onPause() {
        // Clears the flag on every pause, so it does not stay set while the screen is paused.
        setFlag(state, value = false)
    }
}
