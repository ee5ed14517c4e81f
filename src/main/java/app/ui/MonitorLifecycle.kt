package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.home.LifecycleObserverHandle

/**
 * Reports the host lifecycle to the caller while this composable is composed: resume and pause
 * (as visible / background changes, and a pause as a stop request and an onPause(false)), and destroy;
 * a LifecycleObserverHandle removes the observer when it leaves the composition.
 */
@Composable
fun MonitorLifecycle(
    onResume: () -> Unit = {},
    onVisibilityChanged: (visible: Boolean) -> Unit = {},
    onPause: (visible: Boolean) -> Unit = {},
    onStateChanged: (isBackground: Boolean) -> Unit = {},
    onStartRequesting: () -> Unit = {},
    onDestroy: () -> Unit = {},
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val resume by rememberUpdatedState(onResume)
    val visibility by rememberUpdatedState(onVisibilityChanged)
    val pause by rememberUpdatedState(onPause)
    val state by rememberUpdatedState(onStateChanged)
    val stopRequest by rememberUpdatedState(onStartRequesting)
    val destroy by rememberUpdatedState(onDestroy)
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    resume()
                    visibility(true)
                    state(false)
                }
                Lifecycle.Event.ON_PAUSE -> {
                    visibility(false)
                    pause(false)
                    state(true)
                    stopRequest()
                }
                Lifecycle.Event.ON_DESTROY -> destroy()
                else -> {}
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        LifecycleObserverHandle(lifecycleOwner, observer)
    }
}
