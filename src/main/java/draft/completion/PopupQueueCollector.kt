package draft.completion

import kotlinx.coroutines.flow.FlowCollector

/**
 * The route stack's collector of the draft completion queue: every change of the stack tries the
 * next queued dialog, which shows once an allowed route is on top.
 */
internal object PopupQueueCollector : FlowCollector<List<String>> {
    override suspend fun emit(value: List<String>) {
        DraftCompletionDialogManager.tryShowNext()
    }
}
