@file:JvmName("TabLifecycleKt")

package app.tabs

import androidx.compose.runtime.MutableState

/** Puts the tab's flag back to its start value, false (ForwardingFunction0 selector 11). */
fun resetTabState(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** The tab's flag goes back to false when the tab leaves the composition. */
fun observeTabLifecycle(state: MutableState<Boolean>, scope: androidx.compose.runtime.DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult = scope.onDispose { resetTabState(state) }
