/*
 * Loads the first page of topics into the view model's topics and uiState flows, using the
 * needsReload flag to tell a first call from a later one. A first call marks the screen as
 * loading, fetches page 0 and either fills the list or switches to the error page. A later call
 * starts new work in viewModelScope and returns without waiting for it: a fresh loader if the
 * error page is showing, otherwise a TopicRefresher.
 */
package app.topic

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.AppLogger
import topic.stories.TopicListResult

/**
 * 处理初始加载
 */
class TopicInitialLoader(private val viewModel: TopicViewModel) {

    /**
     * 加载话题数据
     */
    suspend fun load() {
        if (!viewModel.needsReload) {
            // 首次加载,设置标志并等待界面初始化
            viewModel.needsReload = true
            viewModel.uiState.update { currentState ->
                currentState.copy(isLoading = true, isErrorPage = false)
            }
            delay(50)
        } else {
            if(viewModel.uiState.value.isErrorPage){
                // Clearing the flag makes the launched loader take the first-call branch. If it
                // stayed true, that loader would land back in this branch.
                viewModel.needsReload = false
                viewModel.viewModelScope.launch {
                    TopicInitialLoader(viewModel).load()
                }
            }else{
                viewModel.viewModelScope.launch { TopicRefresher(viewModel).refresh() }
            }
            // 已加载过：出错时重新加载，否则改为刷新
            return
        }

        // Pages start at 0. TopicLoadMore asks for currentPage + 1, so it requests page 1 next.
        val result = viewModel.getTopicListUseCase.execute(page = 0, limit = 20)
        when (result) {
            is TopicListResult.Success -> {
                // Replaces the whole list and ignores old. distinctBy keeps the first item for
                // each topicId, so ids [5, 7, 5] become [5, 7].
                viewModel.topics.update { old ->
                    result.items.distinctBy { it.topicId }
                }
                viewModel.uiState.update { state ->
                    state.copy(
                        isLoading = false,
                        hasMore = result.hasMore,
                        currentPage = 0
                    )
                }
                AppLogger.log("TopicViewModel", "加载成功: ${result.items.size} 个话题, hasMore=${result.hasMore}")
            }
            is TopicListResult.Failure -> {
                // With isErrorPage set, the next load() call goes down the retry path above.
                viewModel.uiState.update { it.copy(isLoading = false, isErrorPage = true) }
                AppLogger.log("TopicViewModel", "加载失败: ${result.message}")
            }
        }
    }
}
