/*
 * Removes a headset-state listener from HeadsetStateMonitor when the owning Compose disposable
 * effect is disposed.
 */
package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import audio.HeadsetStateChecker as HeadsetStateMonitor

class ListenerDisposer(private val listener: () -> Unit) : DisposableEffectResult {
    override fun dispose() {
        HeadsetStateMonitor.removeListener(listener)
    }
}
