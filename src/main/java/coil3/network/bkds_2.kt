package coil3.network

import draft.usecase.MarkDraftCompletionPopUpAsReadCoroutine
import draft.usecase.MarkDraftCompletionPopUpAsReadUseCase
import draftpopup.DraftCompletionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine bodies launched on a view model's scope, chosen by [kind]. 28: the draft completion
 * pop-up has been shown: its show callback runs and the pop-up is marked read, so the server stops
 * returning it.
 */
class bkds_2(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            28 -> {
                val vm = target as DraftCompletionViewModel
                vm.onShowListener?.invoke()
                val projectId = vm.popupState.value?.projectId.orEmpty()
                MarkDraftCompletionPopUpAsReadCoroutine(projectId, MarkDraftCompletionPopUpAsReadUseCase())()
            }
        }
    }
}
