@file:JvmName("NotificationFollowItemKt")

package notification.widget

import androidx.compose.runtime.MutableState

/** Closes the follow item's dialog (ForwardingFunction0 selector 28). */
fun hideFollowDialog(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}
