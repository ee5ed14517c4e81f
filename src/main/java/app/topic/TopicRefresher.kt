/*
 * Re-fetches page 0 and replaces the topic list, skipping the call while any of the three busy
 * flags is set. On success it also clears the view model's reported-ID cache and resets paging. On
 * failure it clears isRefreshing, keeps the current list and shows a toast.
 */
package app.topic

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import topic.stories.TopicListResult
import ui.toast.ToastUtils

/**
 * 处理下拉刷新
 */
class TopicRefresher(private val viewModel: TopicViewModel) {

    /**
     * 刷新话题列表
     * 重置列表并重新加载第一页
     */
    suspend fun refresh() {
        // Checks the same flags as TopicLoadMore, so a refresh and a page load never start while
        // the other is flagged.
        if (viewModel.uiState.value.isLoading || viewModel.uiState.value.isLoadingMore || viewModel.uiState.value.isRefreshing) {
            AppLogger.log("TopicViewModel", "正在加载中，跳过刷新")
            return
        }

        viewModel.uiState.update { it.copy(isRefreshing = true) }
        delay(50)

        val result = viewModel.getTopicListUseCase.execute(page = 0, limit = 20)
        when (result) {
            is TopicListResult.Success -> {
                // 刷新时清理已上报ID缓存
                viewModel.clearReportedTopicIds()
                // Items from later pages are dropped, and currentPage returns to 0, so the next
                // loadMore asks for page 1.
                viewModel.topics.update { old ->
                    result.items.distinctBy { it.topicId }
                }
                viewModel.uiState.update { state ->
                    state.copy(
                        isRefreshing = false,
                        hasMore = result.hasMore,
                        currentPage = 0
                    )
                }
                AppLogger.log("TopicViewModel", "刷新成功: ${result.items.size} 个话题")
            }
            is TopicListResult.Failure -> {
                // Clearing the flag matters, because a later refresh would otherwise stop at the
                // busy check.
                viewModel.uiState.update { it.copy(isRefreshing = false) }
                ToastUtils.shortToast(result.message)
            }
        }
    }
}
