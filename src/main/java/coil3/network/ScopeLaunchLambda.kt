package coil3.network

import album.loadCover
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.context.MediaStoreRepository
import draft.usecase.MarkDraftCompletionPopUpAsReadCoroutine
import draft.usecase.MarkDraftCompletionPopUpAsReadUseCase
import draftpopup.DraftCompletionViewModel
import gallery.AlbumFolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation

/**
 * Coroutine bodies launched on a view model's scope or as an effect, chosen by [kind]. 28: the
 * draft completion pop-up has been shown: its show callback runs and the pop-up is marked read, so
 * the server stops returning it. 17: one album folder's cover is loaded (target the repository,
 * second the folder). 3: the flow in target is collected, each value handed to the suspend action
 * in second. 14: the QA edit panel has entered composition: its field (target, the focus
 * requester) takes focus and the emoji (second, its visibility) shows.
 */
class ScopeLaunchLambda(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    private var second: Any? = null

    constructor(target: Any?, second: Any?, completion: Continuation<*>?, kind: Int) : this(target, completion, kind) {
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            3 -> (target as Flow<Any?>).collect { (second as suspend (Any?) -> Unit)(it) }
            14 -> {
                (target as FocusRequester).requestFocus()
                (second as MutableState<Boolean>).value = true
            }
            17 -> (second as AlbumFolder).loadCover(target as MediaStoreRepository)
            28 -> {
                val vm = target as DraftCompletionViewModel
                vm.onShowListener?.invoke()
                val projectId = vm.popupState.value?.projectId.orEmpty()
                MarkDraftCompletionPopUpAsReadCoroutine(projectId, MarkDraftCompletionPopUpAsReadUseCase())()
            }
        }
    }
}
