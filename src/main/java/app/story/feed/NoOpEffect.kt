/*
 * Fulfils DisposableEffectResult where leaving composition needs no cleanup.
 */
package app.story.feed

import androidx.compose.runtime.DisposableEffectResult

/**
 * No-operation disposable.
 */
internal class NoOpEffect : DisposableEffectResult {
    override fun dispose() {
    }
}
