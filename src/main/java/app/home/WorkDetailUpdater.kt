/*
 * Fetches one story's detail, reshapes the view model's stories list from the result, and then
 * asks for a forced load-more. On success the list shrinks to its first item, which gets the
 * fetched story as its baseStory. If the validator judges the error code invalid, the list is
 * emptied. Other errors and exceptions are only logged.
 */
package app.home

import logging.AppLogger
import logging.Logger2
import app.story.StoryDetailResult
import app.story.StoryValidator
import app.brinonex.BrinoNexItem
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive

/**
 * 作品详情更新器
 *
 * 负责更新当前作品详情，完成后（无论成功与否）加载更多。
 */
internal class WorkDetailUpdater(
    private val viewModel: HomeFeedViewModel,
    private val workId: String,
    private val work: BrinoNexItem
) {
    suspend operator fun invoke() {
        try {
            // The question sheet id comes from the work's optional copyData and is passed as null
            // when copyData is null.
            val detailResult = viewModel.trackerHelper.fetchStoryDetail(workId, work.baseStory.copyData?.questionSheetId)
            when (detailResult) {
                is StoryDetailResult.Success -> {
                    AppLogger.info("HomeViewModel", "clearAllExceptCurrentAndLoadMore: 作品详情更新成功")
                    // 更新 BrinoNexItem 的 baseStory
                    viewModel.storiesState.update { currentList ->
                        if (currentList.isEmpty()) {
                            currentList
                        } else {
                            listOf(currentList[0].copy(baseStory = detailResult.story))
                        }
                    }
                }

                is StoryDetailResult.Error -> {
                    AppLogger.error(
                        "HomeViewModel",
                        "clearAllExceptCurrentAndLoadMore: 作品详情更新失败: ${detailResult.message}, errorCode=${detailResult.errorCode}"
                    )

                    // 检查是否为作品已被删除
                    detailResult.errorCode?.let { errorCode ->
                        if (StoryValidator.isStoryInvalid(errorCode)) {
                            AppLogger.info("HomeViewModel", "clearAllExceptCurrentAndLoadMore: 作品已被删除，清空列表")
                            viewModel.storiesState.update { emptyList() }
                        }
                    }
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation from being logged as a failure. The finally step then
            // finds the context inactive and skips loading.
            throw e
        } catch (e: Exception) {
            AppLogger.error("HomeViewModel", "clearAllExceptCurrentAndLoadMore: 更新作品详情异常: ${e.message}")
            Logger2.getLogWTF(e)
        } finally {
            AppLogger.info("HomeViewModel", "clearAllExceptCurrentAndLoadMore: 开始加载更多")
            // Runs after success, error or exception alike, so the feed is refilled in every
            // outcome except cancellation.
            if (currentCoroutineContext().isActive) {
                viewModel.loadMoreData(forceRefresh = true)
            }
        }
    }
}
