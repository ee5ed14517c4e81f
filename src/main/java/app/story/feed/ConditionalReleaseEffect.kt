/*
 * When disposed, this calls trackClose only if the state reads true at that moment. A null tracker
 * makes dispose do nothing.
 */
package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import feed.groupleave.PostPlayOverlayTracker

/**
 * Effect that conditionally releases overlay tracking based on state.
 */
internal class ConditionalReleaseEffect(
    private val state: State<Boolean>,
    private val tracker: PostPlayOverlayTracker?
) : DisposableEffectResult {

    override fun dispose() {
        if (state.value) {
            tracker?.trackClose()
        }
    }
}
