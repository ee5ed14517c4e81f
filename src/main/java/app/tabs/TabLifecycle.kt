@file:JvmName("TabLifecycleKt")

package app.tabs

import androidx.compose.runtime.MutableState

/** Puts the tab's flag back to its start value, false (ForwardingFunction0 selector 11). */
fun resetTabState(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}
