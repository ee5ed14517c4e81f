package app.zendario

import zendario.state.ErrorKind
import com.callelor.moment.common.bean.user.isNeedUnlock
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftResults
import com.callelor.moment.home.page.userprofile.points.usecase.UnlockStoryDraftUseCase
import draft.mapper.DraftImageMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ui.toast.ToastUtils

/**
 * 解锁草稿协程
 */
suspend fun unlockStoryDraftCoroutine(viewModel: ZendaRioViewModel) {
    // Returns while the loading dialog is showing. The flag is set right after, so repeated calls
    // during an unlock are ignored.
    if (viewModel.rechargeUiState.value.showLoadingDialog) return
    viewModel.rechargeUiState.update { it.copy(showLoadingDialog = true) }
    val unlockStoryDraftUseCase = viewModel.unlockStoryDraftUseCase
    val projectId = viewModel.projectId.value
    when (val result = withContext(Dispatchers.IO) { UnlockStoryDraftUseCase(projectId) }) {
        is UnlockStoryDraftResults.UnlockStoryDraftResult.UnlockStoryDraftFailure -> {
            ToastUtils.shortToast(result.message)
            // On failure, the dialog is hidden but the story unlock overlay is left as it was.
            viewModel.rechargeUiState.update { it.copy(showLoadingDialog = false) }
        }

        is UnlockStoryDraftResults.UnlockStoryDraftResult.UnlockStoryDraftSuccess -> {
            // If project or currentImages is null, the current list is kept. Otherwise it is
            // replaced wholesale, so an empty currentImages clears it.
            viewModel.imageList.update { current ->
                result.data.project?.currentImages?.map { draftImage ->
                    DraftImageMapper.toAiGeneratePicData(draftImage)
                } ?: current
            }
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
