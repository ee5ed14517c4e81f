/*
 * Unlocks the current project's draft and applies the result to the image list and the recharge
 * overlay state. The showLoadingDialog flag acts as both a busy indicator and a re-entry guard: it
 * is set before the IO call and cleared on both outcomes.
 */
package app.zendario

import zendario.state.ErrorKind
import com.callelor.moment.common.bean.user.isNeedUnlock
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftResults
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftUseCase
import draft.mapper.DraftImageMapper
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

/** The unlock overlay's confirm: unlocks the finished draft with pinecones (POST users/story/drafts/unlock). */
fun ZendaRioViewModel.unlockStoryDraft() = viewModelScope.launch { unlockStoryDraftCoroutine(this@unlockStoryDraft) }

/**
 * 解锁草稿协程
 */
suspend fun unlockStoryDraftCoroutine(viewModel: ZendaRioViewModel) {
    // While a previous unlock still shows its loading dialog, a second call returns without
    // sending a request.
    if (viewModel.rechargeUiState.value.showLoadingDialog) return
    viewModel.rechargeUiState.update { it.copy(showLoadingDialog = true) }
    val unlockStoryDraftUseCase = viewModel.unlockStoryDraftUseCase
    val projectId = viewModel.projectId.value
    when (val result = withContext(Dispatchers.IO) { unlockStoryDraftUseCase(projectId) }) {
        is UnlockStoryDraftResults.UnlockStoryDraftResult.Failed -> {
            ToastUtils.shortToast(result.message)
            viewModel.rechargeUiState.update { it.copy(showLoadingDialog = false) }
        }

        is UnlockStoryDraftResults.UnlockStoryDraftResult.Success -> {
            // If the response has no project or no currentImages, the existing list is kept; an
            // empty currentImages list replaces it with an empty one.
            viewModel.imageList.update { current ->
                result.data.project?.currentImages?.map { draftImage ->
                    DraftImageMapper.toAiGeneratePicData(draftImage)
                } ?: current
            }
            // The unlock overlay closes on success. rechargeOverlayShowType becomes
            // InsufficientBalanceWithDetail if the returned project still needs unlocking, and
            // null otherwise, including when project is null.
            viewModel.rechargeUiState.update {
                it.copy(
                    showStoryUnlockOverlay = false,
                    showLoadingDialog = false,
                    rechargeOverlayShowType =
                        if (result.data.project?.isNeedUnlock() == true) {
                            ErrorKind.InsufficientBalanceWithDetail
                        } else {
                            null
                        }
                )
            }
        }
    }
}
