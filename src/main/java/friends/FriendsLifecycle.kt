package friends

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.friends.FriendsViewModel
import app.home.LifecycleObserverHandle

/** The friends feed records when the app went to the background; the handle removes the observer. */
fun observeLifecycle(owner: LifecycleOwner, viewModel: FriendsViewModel, scope: DisposableEffectScope): DisposableEffectResult {
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_STOP) viewModel.recordBackgroundTime()
    }
    owner.lifecycle.addObserver(observer)
    return LifecycleObserverHandle(owner, observer)
}
