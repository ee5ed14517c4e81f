/*
 * Fetches the latest server copy of one draft and passes it to the onItemAction callback, keeping
 * showLoadingDialog set in uiState while the request runs. A finished draft is marked read locally
 * before the fetch. If the success response carries no data, the callback receives the passed-in
 * local item instead. On failure the callback is not called; the error is only logged and shown as
 * a toast.
 */
package com.callelor.moment.home.page.draft

import com.callelor.moment.common.bean.user.DraftItem
import draft.usecase.GetStoryDraftUseCase.GetStoryDraftResult.GetStoryDraftFailed
import draft.usecase.GetStoryDraftUseCase.GetStoryDraftResult.GetStoryDraftSuccess
import kotlinx.coroutines.flow.update
import logging.Logger2
import ui.toast.ToastUtils

suspend fun DraftViewModel.loadLatestDraft(defaultItem: DraftItem) {
    val projectId = defaultItem.projectId
    mutableUiState.update { it.copy(showLoadingDialog = true) }
    // Only status 4 (finished) pre-marks the matching grid item as read before the fetch, which
    // clears its unread dot.
    if (defaultItem.draftStatus == 4) {
        // Every grid item with the same projectId is replaced by a copy with read set to true, and
        // the others are kept as they are.
        mutableDrafts.update { gridItems ->
            gridItems.map {
                if (it.projectId == defaultItem.projectId) {
                    it.copy(read = true)
                } else
                    it
            }
        }
    }
    // 在 IO 线程获取草稿最新数据
    val result = imageRepository.getStoryDraft(projectId)
    when (result) {
        is GetStoryDraftSuccess -> {
            // If onItemAction is null, the let block yields null, so the run block also executes.
            // It then invokes the same null callback, which does nothing.
            result.response.data?.let { data ->
                //选中状态
                onItemAction?.invoke(data)
            } ?: run {
                // 如果没有最新数据，使用本地数据，选中状态
                onItemAction?.invoke(defaultItem)
            }
            Logger2.getLogI("成功获取草稿最新数据: ${projectId}")
            mutableUiState.update { it.copy(showLoadingDialog = false) }
        }

        is GetStoryDraftFailed -> {
            Logger2.logE("获取草稿最新数据失败，使用本地数据: ${result.errorCode}，${result.message}", "DraftViewModel")
            ToastUtils.shortToast(result.message)
            mutableUiState.update { it.copy(showLoadingDialog = false) }
        }
    }
}
