@file:JvmName("CommentListKt")

package comment.ui

import androidx.compose.runtime.MutableState

/** Forgets the author whose menu was open (ForwardingFunction0 selector 13). */
fun clearAuthorState(state: MutableState<Any?>): Any {
    state.value = null
    return Unit
}
