/*
 * Re-fetches a batch of drafts by id and merges them into the list held by DraftViewModel. It then
 * stops generation tracking for ids whose draft is no longer in status 3. The ids are also stored
 * on the view model's selectedIds. Error results and exceptions are only logged and leave the list
 * unchanged.
 */
package com.callelor.moment.home.page.draft

import app.audiocache.UiHelpers
import app.main.MainViewModels
import draft.usecase.BatchDraftResult
import kotlinx.coroutines.flow.update
import logging.Logger2

suspend fun DraftViewModel.refreshDraftStatus(selectedIds: List<String>) {
    // An empty list returns at once, keeping the previously stored selectedIds.
    if (selectedIds.isNotEmpty()) {
        this.selectedIds = selectedIds
    } else {
        return
    }

    try {
        when (val result = cacheRepository.fetchBatchDrafts(selectedIds)) {
            is BatchDraftResult.Success -> {
                // updatedDrafts is looked up by projectId. List items missing from the result keep
                // their current copy, and returned drafts that are not already in the list are not
                // added.
                val updatedDrafts = result.drafts

                // 更新当前列表中的数据，创建新列表触发StateFlow更新
                mutableDrafts.update { currentList ->
                    currentList.map { item ->
                        updatedDrafts[item.projectId] ?: item
                    }
                }
                // 仍在生成追踪中但草稿已不处于生成中的，从追踪中移除
                val progressViewModel = MainViewModels.progressViewModel
                selectedIds.forEach { id ->
                    val draft = updatedDrafts[id]
                    // A tracked id is removed when the batch returned no draft for it (null is not
                    // 3) or a draft whose status is not 3. For example, status 4 removes it and
                    // status 3 keeps it.
                    if (progressViewModel.isProjectInGeneration(id) && draft?.draftStatus != 3) {
                        progressViewModel.removeCompletedProject(projectId = id)
                    }
                }
            }

            is BatchDraftResult.Error -> {
                // 静默失败，不影响用户体验
                Logger2.logE("刷新草稿数据失败: ${result.message}", "DraftViewModel")
            }
        }
    } catch (e: Exception) {
        // 静默失败，不影响正常功能
        e.printStackTrace()
        UiHelpers.logError("刷新草稿数据异常: ", e.message, "DraftViewModel")
    }
}
