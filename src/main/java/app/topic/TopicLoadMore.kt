/*
 * Fetches the page after currentPage and appends it to the view model's topic list. It returns
 * early if hasMore is false or if any of isLoading, isLoadingMore or isRefreshing is set. A failed
 * fetch leaves the list, page and hasMore as they were and only shows a toast.
 */
package app.topic

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import logging.AppLogger
import topic.stories.TopicListResult
import ui.toast.ToastUtils

/**
 * 处理加载更多分页
 */
class TopicLoadMore(private val viewModel: TopicViewModel) {

    /**
     * 加载更多话题
     */
    suspend fun loadMore() {
        if (!viewModel.uiState.value.hasMore) {
            AppLogger.log("TopicViewModel", "没有更多数据，跳过加载")
            return
        }

        // 防止重复加载
        if (viewModel.uiState.value.isLoading || viewModel.uiState.value.isLoadingMore || viewModel.uiState.value.isRefreshing) {
            return
        }

        // The flag is set before suspending, so a call made during the request hits the busy check
        // and returns.
        viewModel.uiState.update { it.copy(isLoadingMore = true) }
        delay(50)

        // currentPage only advances on success. With currentPage 2 this requests page 3, and after
        // a failure the same page is requested again.
        val nextPage = viewModel.uiState.value.currentPage + 1
        val result = viewModel.getTopicListUseCase.execute(page = nextPage, limit = 20)
        when (result) {
            is TopicListResult.Success -> {
                // Appends the new items, then drops repeats and keeps the earlier copy. Old [1, 2]
                // plus new [2, 3] gives [1, 2, 3].
                viewModel.topics.update { old ->
                    (old + result.items).distinctBy { it.topicId }
                }
                viewModel.uiState.update { state ->
                    state.copy(
                        isLoadingMore = false,
                        hasMore = result.hasMore,
                        currentPage = nextPage
                    )
                }
                AppLogger.log("TopicViewModel", "加载更多成功: +${result.items.size} 个话题, 总计 ${viewModel.topics.value.size}")
            }
            is TopicListResult.Failure -> {
                ToastUtils.shortToast(result.message)
                viewModel.uiState.update { it.copy(isLoadingMore = false) }
            }
        }
    }
}
