@file:JvmName("CommentListKt")

package comment.ui

import androidx.compose.runtime.MutableState

/** Forgets the author whose menu was open (ForwardingFunction0 selector 13). */
fun clearAuthorState(state: MutableState<Any?>): Any {
    state.value = null
    return Unit
}

/** A menu action on the author whose menu was open: the action runs, then the author is forgotten. */
fun invokeAndDismiss(action: () -> Unit, state: MutableState<Any?>): Any {
    action()
    return clearAuthorState(state)
}
