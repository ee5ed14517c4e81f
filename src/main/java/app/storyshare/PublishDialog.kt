@file:JvmName("PublishDialogKt")

package app.storyshare

import androidx.compose.runtime.MutableState

/** Closes the publish share dialog (ForwardingFunction0 selector 26). */
fun hideShareDialog(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}
