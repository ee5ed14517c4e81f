@file:JvmName("ImageStateContent")
package app.zendario.imagestate

import androidx.compose.runtime.MutableState

/** Both dialog flags are cleared (StateThunk case 4). */
fun resetDialogState(first: MutableState<Boolean>, second: MutableState<Boolean>): Any {
    first.value = false
    second.value = false
    return Unit
}
