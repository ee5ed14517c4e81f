@file:JvmName("CopyStoryCardViewKt")

package comment.ui

import androidx.compose.runtime.MutableState

/** Closes the copy card's action menu (ForwardingFunction0 selector 16). */
fun hideActionMenu(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}
