/*
 * Loads one page of stories for the current topic, merges it into the card view model's list and
 * updates its loading, refreshing, hasMore and message flows. invoke lets the loader serve as a
 * launch block. The paging position lives in viewModel.nextCursor, so overlapping calls would read
 * the same cursor.
 */
package app.topic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logging.AppLogger
import topic.stories.GetTopicStoriesUseCase
import topic.stories.StoriesResult

/**
 * 加载话题下的帖子数据
 *
 * 处理加载、更新数据、错误处理
 */
internal class TopicStoriesLoader(
    private val viewModel: TopicCardViewModel,
    private val refresh: Boolean
) : suspend (CoroutineScope) -> Unit {
    /** [loadStoriesInternal], run as the launch block of TopicCardViewModel.loadStories. */
    override suspend operator fun invoke(scope: CoroutineScope) = loadStoriesInternal()

    /**
     * 加载前设置为 loading 状态
     */
    suspend fun loadStoriesInternal() {
        viewModel.mutableLoading.update { true }
        // 获取当前话题的 ID（从 state 中获取）
        val currentTopicId = viewModel.currentTopicId.value.topicItem?.topicId ?: ""

        // 当前分页游标（传入给 UseCase）
        val cursor = viewModel.nextCursor
        // 调用 UseCase 加载数据
        when (val result = viewModel.getTopicStoriesUseCase.execute(
            type = "topic",
            id = currentTopicId,
            cursor = cursor,
            limit = 20
        )) {
            is StoriesResult.StoriesSuccess -> {
                val storiesData = result.data
                // 保存下一页游标
                viewModel.nextCursor = storiesData.nextCursor

                // 合并去重：将新数据添加到现有列表，并去重
                viewModel.mutableStories.update { currentList ->
                    // 合并所有数据
                    val mergedData = currentList + (storiesData.stories ?: emptyList())

                    // distinctBy keeps the first occurrence, so items already in the list win:
                    // current [A, B] plus page [B, C] gives [A, B, C].
                    val uniqueData = mergedData
                        .distinctBy { it.storyId }

                    uniqueData  // 返回新列表以触发状态更新
                }

                // 更新是否有更多数据
                viewModel.mutableHasMore.update { storiesData.hasMore }

                // 加载完成，重置 loading 状态
                viewModel.mutableLoading.update { false }
                // 重置刷新状态
                viewModel.mutableRefreshing.update { false }
                // The added count is the raw page size before duplicates are dropped, while the
                // total is the size of the merged list.
                AppLogger.log("TopicCardViewModel", "加载更多成功: +${(storiesData.stories ?: emptyList()).size} 个故事, 总计 ${viewModel.mutableStories.value.size}")
            }
            is StoriesResult.Failure -> {
                // 加载失败，重置 loading 状态
                viewModel.mutableLoading.update { false }

                // On failure with refresh false, the refreshing flag is set and the message is
                // published. With refresh true, only loading is cleared.
                if (!refresh) {
                    // 非刷新时，表示加载更多
                    viewModel.mutableRefreshing.update { true }
                    viewModel.mutableMessage.update { result.message }
                }
            }
        }
    }
}
