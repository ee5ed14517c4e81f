/*
 * Fetches the next page of a topic's stories and merges it into the shared TopicDetailViewModel
 * state. invoke() first marks loading, then calls getTopicStoriesUseCase with the stored pageKey,
 * requestId and pageSource cursor. On success it appends the page and updates the cursor,
 * canLoadMore, loading and error flags; on failure it clears loading and, depending on showError,
 * records the failure. Every flow update is a read, compareAndSet, retry loop, so a write that
 * lands between the read and the set makes the loop re-read and recompute instead of overwriting
 * it.
 */
package app.topic2

import app.audiocache.UiHelpers
import topic.stories.StoriesResult
import util.bytes.CollectionUtils
import logging.AppLogger

/**
 * showError only affects the failure branch: when it is false, the failure is also pushed into
 * errorFlow and titleFlow.
 */
class LoadMoreStoriesLambda(
    private val viewModel: TopicDetailViewModel,
    private val showError: Boolean
    ) {

    suspend fun invoke() {

        // 加载更多故事，先标记加载中
        var loading = viewModel.isLoadingFlow.value
        // Loops until the helper reports success, re-reading isLoadingFlow before each retry; true
        // is the requested value.
        while (true) {
            if (UiHelpers.compareAndSetBoolean(loading, true, viewModel.isLoadingFlow, loading)) {
                break
            }
            loading = viewModel.isLoadingFlow.value
        }

        // Requests from the cursor saved by the previous load or refresh; the page's nextCursor
        // then becomes the starting point for the following call.
        val storiesResult = viewModel.getTopicStoriesUseCase.execute(
            viewModel.pageKey,
            viewModel.requestId, viewModel.pageSource, 20
        )

        when (storiesResult) {
            is StoriesResult.StoriesSuccess -> {
                val storiesPage = storiesResult.data
                // 更新分页游标
                viewModel.pageSource = storiesPage.nextCursor

                // 追加故事列表，合并并去重（基于 story_id）
                var currentStories = viewModel.storiesFlow.value
                while (true) {
                    // distinctBy keeps the first occurrence, so an existing story wins over a
                    // repeat from the new page: [A,B] + [B,C] gives [A,B,C]. A null page list
                    // appends nothing.
                    val update = (currentStories + (storiesPage.stories ?: emptyList()) ).distinctBy { it.storyId }
                    if (viewModel.storiesFlow.compareAndSet(currentStories, update)) {
                        break
                    }
                    currentStories = viewModel.storiesFlow.value
                }


                // 更新 canLoadMore
                var canLoadMore = viewModel.canLoadMoreFlow.value
                while (true) {
                    // The page's hasMore replaces the previous value outright; the old value
                    // serves only as the compareAndSet expectation.
                    val update = storiesPage.hasMore
                    if (viewModel.canLoadMoreFlow.compareAndSet(canLoadMore, update)) {
                        break
                    }
                    canLoadMore = viewModel.canLoadMoreFlow.value
                }

                // 加载完成
                canLoadMore = viewModel.isLoadingFlow.value
                while (true) {
                    val update = false
                    if (UiHelpers.compareAndSetBoolean(canLoadMore, update, viewModel.isLoadingFlow, canLoadMore)) {
                        break
                    }
                    canLoadMore = viewModel.isLoadingFlow.value
                }

                // 清除错误
                canLoadMore = viewModel.errorFlow.value
                while (true) {
                    val update = false
                    if (UiHelpers.compareAndSetBoolean(canLoadMore, update, viewModel.errorFlow, canLoadMore)) {
                        break
                    }
                    canLoadMore = viewModel.errorFlow.value
                }

                // The total is read after the merge, so it counts the deduplicated list, which can
                // be smaller than the old size plus the page size.
                AppLogger.log("TopicDetailViewModel", "加载更多成功: +${CollectionUtils.getSafeSize(storiesPage.stories)} 个故事" + ", 总计 ${viewModel.storiesFlow.value.size}")
            }

            is StoriesResult.Failure -> {
                // 加载失败
                var loading = viewModel.isLoadingFlow.value
                while (true) {
                    val update = false
                    if (UiHelpers.compareAndSetBoolean(loading, update, viewModel.isLoadingFlow, loading)) {
                        break
                    }
                    loading = viewModel.isLoadingFlow.value
                }

                // The error flag and message are recorded only when showError is false; otherwise
                // the failure just ends loading.
                if (!showError) {
                    // 标记错误
                    var errorMessage = viewModel.errorFlow.value
                    while (true) {
                        val update = true
                        if (UiHelpers.compareAndSetBoolean(errorMessage, update, viewModel.errorFlow, errorMessage)) {
                            break
                        }
                        errorMessage = viewModel.errorFlow.value
                    }

                    // 记录错误信息
                    var value = viewModel.titleFlow.value
                    while (true) {
                        // The failure message is stored in titleFlow, replacing whatever it held.
                        val update =  storiesResult.message
                        if (viewModel.titleFlow.compareAndSet(value, update)) {
                            break
                        }
                        value = viewModel.titleFlow.value
                    }
                }
            }
        }
    }
}
