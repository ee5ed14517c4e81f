@file:JvmName("OverviewStoryViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.runtime.MutableState

/** Closes the overview's cancel-queue dialog (ForwardingFunction0 selector 0). */
fun dismissCancelDialog(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}
