package publishwidget

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.home.LifecycleObserverHandle

/** Stopping the host starts the banner's dismissal, as the timeout does. */
fun observePublishLifecycle(owner: LifecycleOwner, dismissing: MutableState<Boolean>, scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP && !dismissing.value) dismissing.value = true
    }
    owner.lifecycle.addObserver(observer)
    return LifecycleObserverHandle(owner, observer)
}
