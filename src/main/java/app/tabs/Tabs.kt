@file:JvmName("TabsKt")

package app.tabs

import androidx.compose.runtime.MutableState

/** A tab's action: the open popup closes, then the action runs. */
fun `invokeTabAction$lambda$3`(action: () -> Unit, shown: MutableState<Boolean>): Any {
    shown.value = false
    action()
    return Unit
}
