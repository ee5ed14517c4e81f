/*
 * Immutable snapshot of the meme page; each change is made with copy() inside the view model's
 * state flow.
 */
package meme

import template.MemeTemplate

data class MemeUiState(
    val isLoadingPage: Boolean = false,
    val isErrorPage: Boolean = false,
    val isRefreshing: Boolean = false, // 用于标记下拉刷新状态
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val templateList: List<MemeTemplate> = emptyList(),
)
