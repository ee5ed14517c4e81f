/*
 * Loads one page of drafts, 20 per page, and feeds the result into DraftViewModel's flows. The
 * flags pick one of three modes. refresh drives the page-level loading and error state in uiState,
 * loadMore drives the footer loading flag, and neither shows the blocking loading dialog. A
 * non-empty success replaces the list (or appends to it when loading more) and records currentPage
 * and hasMore. Failures and exceptions clear the active mode's loading flag and then either show
 * the error page or a toast.
 */
package com.callelor.moment.home.page.draft

import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.Logger2
import errors.ErrorMessages
import ui.toast.ToastUtils

/**
 * 加载草稿列表（分页）
 */
suspend fun DraftViewModel.loadDraftPage(refresh: Boolean = false, loadMore: Boolean = false, page: Int = 1) {
    // When both flags are true, the loading and failure branches act as a refresh while the
    // empty-result branch acts as load-more, because the order of the when cases differs.
    try {
        /* 设置加载状态 */
        when {
            refresh -> mutableUiState.update {
                it.copy(
                    isLoadingPage = true,
                    isErrorPage = false,
                )
            }

            loadMore -> mutableLoadingPage.update { true }

            else -> mutableLoadingDialog.update { true }
        }

        /* 50 毫秒缓冲时间 */
        delay(50)

        val response = repository.getDrafts(page = page, pageSize = 20)

        // A success whose data or drafts list is null is handled like an empty list.
        if (response.isSuccess) {
            val drafts = response.data?.drafts
            if (drafts.isNullOrEmpty()) {
                when {
                    // An empty page while loading more ends pagination; in the other modes the
                    // list is cleared, pagination ends and the page shows its empty state.
                    loadMore -> {
                        mutableLoadingPage.update { false }
                        mutableHasMore.update { false }
                        ToastUtils.shortToast(response.responseMsg())
                    }

                    else -> {
                        mutableDrafts.update { emptyList() }
                        mutableHasMore.update { false }
                        mutableLoadingDialog.update { false }
                        mutableUiState.update { it.copy(isLoadingPage = false, isEmptyPage = true) }
                    }
                }
            } else {
                /* 更新当前页码 */
                currentPage = response.data?.page ?: 1
                /* 更新是否还有下一页 */
                mutableHasMore.update { response.data?.hasNext == true }

                // currentPage is taken from the server's page (falling back to 1), not from the
                // requested page. Appending keeps the first copy of each projectId, so existing
                // [A, B] plus page [B', C] gives [A, B, C].
                if (loadMore) {
                    /* 追加数据 */
                    mutableDrafts.update {
                        (it + drafts).distinctBy { item ->
                            item.projectId
                        }
                    }
                    /* 重置加载状态 */
                    mutableLoadingPage.update { false }
                } else {
                    /* 替换数据 */
                    mutableDrafts.update {
                        // A replaced page is still deduplicated by projectId, keeping the first of
                        // any repeats.
                        drafts.distinctBy { item ->
                            item.projectId
                        }
                    }
                    /* 处理其他加载状态 */
                    mutableUiState.update { it.copy(isLoadingPage = false, isErrorPage = false, isEmptyPage = false) }
                    mutableLoadingDialog.update { false }
                }
            }
        } else {
            // A failed response leaves drafts, hasMore and currentPage unchanged and clears only
            // the active mode's loading flag. Refresh shows the error page instead of a toast.
            when {
                refresh -> mutableUiState.update {
                    it.copy(
                        isLoadingPage = false,
                        isErrorPage = true
                    )
                }

                loadMore -> {
                    mutableLoadingPage.update { false }
                    ToastUtils.shortToast(response.responseMsg())
                }

                else -> {
                    mutableLoadingDialog.update { false }
                    ToastUtils.shortToast(response.responseMsg())
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions get the same per-mode handling as a failed response, but the toast shows the
        // fixed default message instead of the server's message.
        Logger2.getLogWTF(e)
        when {
            refresh -> mutableUiState.update { it.copy(isLoadingPage = false, isErrorPage = true) }
            loadMore -> {
                mutableLoadingPage.update { false }
                ToastUtils.shortToast(ErrorMessages.defaultMessage)
            }

            else -> {
                mutableLoadingDialog.update { false }
                ToastUtils.shortToast(ErrorMessages.defaultMessage)
            }
        }
    }
}
