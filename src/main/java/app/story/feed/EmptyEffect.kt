package app.story.feed

import androidx.compose.runtime.DisposableEffectResult

/**
 * Empty disposable that does nothing on dispose.
 */
internal class EmptyEffect : DisposableEffectResult {
    /**
     * Nothing to release; returned where a DisposableEffectResult is required anyway.
     */
    override fun dispose() {
    }
}
