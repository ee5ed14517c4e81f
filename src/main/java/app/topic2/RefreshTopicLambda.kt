/*
 * Reloads a topic's detail and resets the shared TopicDetailViewModel list state from it. invoke()
 * sets uiState.isRefreshing, waits 50 ms, then calls getTopicDetailUseCase with pageKey and
 * requestId. On success it clears reportedGroupShowIds, replaces canLoadMore, the topic item, the
 * banner and button visibility, the story list and the pageSource cursor, then clears
 * isRefreshing. On failure it clears isRefreshing and shows the message as a short toast. Because
 * pageSource is replaced here, the next LoadMoreStoriesLambda call continues from the refreshed
 * first page, not the old position.
 */
package app.topic2

import app.audiocache.UiHelpers
import app.jump.JumpVersionCheck
import topic.stories.TopicDetailResult
import kotlinx.coroutines.delay
import ui.toast.ToastUtils
import logging.AppLogger

class RefreshTopicLambda(
    private val viewModel: TopicDetailViewModel
    ) {

    suspend fun invoke() {

        // 标记刷新中
        var value = viewModel.uiStateFlow.value
        while (true) {
            // copy changes only isRefreshing, so other uiState fields written concurrently
            // survive; a failed compareAndSet re-reads the state and copies again.
            val update = value.copy(isRefreshing = true)
            if (viewModel.uiStateFlow.compareAndSet(value, update)) {
                break
            }
            value = viewModel.uiStateFlow.value
        }

        // 延迟 50ms
        delay(50L)

        val detailResult = viewModel.getTopicDetailUseCase.execute(
            viewModel.pageKey,
            viewModel.requestId
        )

        when (detailResult) {
            is TopicDetailResult.TopicDetailSuccess -> {
                // 刷新成功：更新话题信息和故事列表
                val topicItem = detailResult.data
                // 刷新时清空上报记录
                viewModel.reportedGroupShowIds.clear()

                // 更新分页相关状态
                var canLoadMore = viewModel.canLoadMoreFlow.value
                while (true) {
                    val update = topicItem.topStoriesHasMore
                    if (viewModel.canLoadMoreFlow.compareAndSet(canLoadMore, update)) {
                        break
                    }
                    canLoadMore = viewModel.canLoadMoreFlow.value
                }


                // 更新 UI 状态
                value = viewModel.uiStateFlow.value
                while (true) {
                    // Each visibility flag comes from JumpVersionCheck on its own route; the
                    // banner route is passed as null when the topic has no banner.
                    val update = value.copy(
                        topicItem = topicItem,
                        enableShowBottomButton = JumpVersionCheck.isAppVersionEnable(topicItem.buttonRoute),
                        enableShowTopicBanner = JumpVersionCheck.isAppVersionEnable(topicItem.banner?.route)
                    )
                    if (viewModel.uiStateFlow.compareAndSet(value, update)) {
                        break
                    }
                    value = viewModel.uiStateFlow.value
                }

                // 更新故事列表（去重）
                var stories = viewModel.storiesFlow.value
                while (true) {
                    // Replaces the list instead of appending to it: topStories [A,A,B] becomes
                    // [A,B], and a null topStories empties the list.
                    val update = (topicItem.topStories?.distinctBy { it.storyId }) ?: emptyList()
                    if (viewModel.storiesFlow.compareAndSet(stories, update)) {
                        break
                    }
                    stories = viewModel.storiesFlow.value
                }

                // 更新分页游标
                viewModel.pageSource = topicItem.topStoriesNextCursor

                // 清除 isRefreshing 标记
                value = viewModel.uiStateFlow.value
                while (true) {
                    val update = value.copy(isRefreshing = false)
                    if (viewModel.uiStateFlow.compareAndSet(value, update)) {
                        break
                    }
                    value = viewModel.uiStateFlow.value
                }

                // Logs the raw topStories size, taken before deduplication, or 0 when it is null.
                UiHelpers.logFormatted("刷新成功: ", topicItem.topStories?.size ?: 0, " 个故事", AppLogger, "TopicDetailViewModel")
            }

            is TopicDetailResult.TopicDetailFailure -> {
                // 刷新失败：清除 isRefreshing 标记
                value = viewModel.uiStateFlow.value
                while (true) {
                    val update = value.copy(isRefreshing = false)
                    if (viewModel.uiStateFlow.compareAndSet(value, update)) {
                        break
                    }
                    value = viewModel.uiStateFlow.value
                }

                // The toast is the only report of the failure; stories, canLoadMore, pageSource
                // and errorFlow stay as they were.
                ToastUtils.shortToast(detailResult.message)
            }
        }
    }
}
