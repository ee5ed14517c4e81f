package app.story.feed

import androidx.compose.runtime.DisposableEffectResult
import app.startup.ListenerRegistry

/**
 * Disposable effect that unregisters a lifecycle listener on dispose.
 * Wraps [ListenerRegistry.unregister] call to propagate it as DisposableEffectResult.
 */
internal class UnregisterListenerEffect(
    private val listener: ActivityLifecycleListener
) : DisposableEffectResult {

    override fun dispose() {
        // Unregisters the listener captured at construction; this effect holds no other state to
        // clean up.
        ListenerRegistry.unregister(listener)
    }
}
