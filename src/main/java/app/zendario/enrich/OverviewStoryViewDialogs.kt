@file:JvmName("OverviewStoryViewKt")
@file:JvmMultifileClass

package app.zendario.enrich

import androidx.compose.runtime.MutableState

/** Closes the overview's cancel-queue dialog (ForwardingFunction0 selector 0). */
fun dismissCancelDialog(state: MutableState<Boolean>): Any {
    state.value = false
    return Unit
}

/**
 * The overview's generate button (ComposeThunk case 5): while queuing the cancel-queue dialog opens
 * instead; otherwise the click is tracked and the style sheet's image state is reset.
 */
fun onGenerateClick(
    queueState: zendario.state.QueueState?,
    onRoleTrackB: (() -> Unit)?,
    onRoleTrackD: (() -> Unit)?,
    quateVikViewModel: QuateVikViewModel,
    cancelQueueState: MutableState<Boolean>,
): Any {
    if (queueState == zendario.state.QueueState.QUEUING) {
        cancelQueueState.value = true
    } else {
        onRoleTrackB?.invoke()
        onRoleTrackD?.invoke()
        quateVikViewModel.resetImageState()
    }
    return Unit
}
