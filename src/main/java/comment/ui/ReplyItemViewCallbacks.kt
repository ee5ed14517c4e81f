@file:JvmName("ReplyItemViewKt")

package comment.ui

import androidx.compose.runtime.MutableState

/** Closes the reply's open panel (ForwardingFunction0 selector 17). */
fun dismissPanel(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}
