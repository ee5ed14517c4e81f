@file:JvmName("TabLifecycleKt")

package app.tabs

import androidx.compose.runtime.MutableState

/** Closes the follow row's unfollow confirm: its flag back to false (ForwardingFunction0 selector 11). */
fun resetTabState(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** The follow row's confirm flag goes back to false when the row leaves the composition. */
fun observeTabLifecycle(state: MutableState<Boolean>, scope: androidx.compose.runtime.DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult = scope.onDispose { resetTabState(state) }
