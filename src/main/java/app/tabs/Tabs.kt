@file:JvmName("TabsKt")

package app.tabs

import androidx.compose.runtime.MutableState

/** The follow row's unfollow confirm (ActionDispatchLambda case 11): the confirm closes, then the row's follow action runs. */
fun invokeTabAction(action: () -> Unit, shown: MutableState<Boolean>): Any {
    shown.value = false
    action()
    return Unit
}
