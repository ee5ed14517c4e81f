@file:JvmName("NotificationFollowItemKt")

package notification.widget

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

/** Closes the follow item's dialog (ForwardingFunction0 selector 28). */
fun hideFollowDialog(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/** The follow dialog's confirm: the dialog closes, then its action runs. */
fun dismissAndInvoke(action: () -> Unit, state: MutableState<Boolean>): Any {
    hideFollowDialog(state)
    action()
    return Unit
}

/** The preview's click: nothing. */
fun noOpPreviewClick(): Any = Unit

/** The preview's second action: nothing. */
fun noOpPreviewSecondary(): Any = Unit

/** The item's follow dialog flag is cleared when the item leaves the composition. */
fun createDisposableEffect(state: androidx.compose.runtime.MutableState<Boolean>, scope: androidx.compose.runtime.DisposableEffectScope): androidx.compose.runtime.DisposableEffectResult = scope.onDispose { state.value = false }

/** NotificationFollowItemPreview's restart: composes it again. */
@androidx.compose.runtime.Composable
fun recomposePreview(changed: Int): Any {
    NotificationFollowItemPreview()
    return Unit
}

/** The follow button (TaskDispatch case 16): unfollowing asks first, following calls the callback. */
fun onFollowClick(data: com.callelor.moment.common.bean.push.NotificationData, onFollowButtonClick: () -> Unit, showFollowDialogState: MutableState<Boolean>): Any {
    var showFollowDialog by showFollowDialogState
    // Unfollowing goes through a confirmation dialog first. Following calls
    // the callback directly.
    if (data.isFollowing) {
        showFollowDialog = true
    } else {
        onFollowButtonClick()
    }
    return Unit
}
