/*
 * Deletes the current project's draft on the IO dispatcher, then resets the view model's delete
 * state back on the calling context. Success and failure end the same way: deleting is switched
 * off, and the delete target and pending request are cleared. Only failure adds a toast.
 */
package app.zendario

import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import draft.usecase.DeleteDraftLambda
import draft.usecase.DeleteDraftUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

/**
 * 删除草稿协程
 */
suspend fun deleteDraftCoroutine(viewModel: ZendaRioViewModel) {
    val deleteDraftUseCase = viewModel.deleteDraftUseCase
    val projectId = viewModel.projectId.value
    when (withContext(Dispatchers.IO) { DeleteDraftLambda(projectId, deleteDraftUseCase)() }) {
        is DeleteDraftUseCase.DeleteDraftResult.Success -> {
            viewModel.setDeleting(false)
            viewModel.clearDeleteTarget()
            viewModel.clearPendingRequest()
        }
        is DeleteDraftUseCase.DeleteDraftResult.Failed -> {
            viewModel.setDeleting(false)
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_ai_delete_failed_use_draft))
            viewModel.clearDeleteTarget()
            viewModel.clearPendingRequest()
        }
    }
}
