/*
 * Deletes one draft on the IO dispatcher, then applies the result to the view model. On success
 * the draft leaves the list, its generation indicator is hidden, the page turns empty if nothing
 * remains, and a success toast shows. On failure the result's message is toasted.
 */
package com.callelor.moment.home.page.draft

import app.locale.LocaleStrings
import app.main.MainViewModels
import com.callelor.moment.home.HomeStringIds
import draft.usecase.DeleteDraftLambda
import draft.usecase.DeleteDraftUseCase.DeleteDraftResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

suspend fun DeleteDraftJob(
    viewModel: DraftViewModel,
    projectId: String
) {
    val result = withContext(Dispatchers.IO) {
        DeleteDraftLambda(projectId, viewModel.draftRepository)()
    }
    when (result) {
        is DeleteDraftResult.Success -> {
            viewModel.mutableDrafts.update { list ->
                list.filter { it.projectId != projectId }
            }
            MainViewModels.getProgressViewModel().setGenerationIndicatorVisible(false, projectId)
            // This is checked after the list update, so deleting the last draft shows the empty
            // page.
            if (viewModel.mutableDrafts.value.isEmpty()) {
                viewModel.mutableUiState.update { state ->
                    state.copy(isEmptyPage = true)
                }
            }
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_draft_delete_success))
        }
        is DeleteDraftResult.Failed -> {
            ToastUtils.shortToast(result.message)
        }
    }
}
