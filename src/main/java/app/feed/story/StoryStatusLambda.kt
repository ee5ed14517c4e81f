/*
 * Quietly refreshes the shown story's details through the throttler and, on success, swaps only
 * baseStory in the current feed item. Ordinary errors and exceptions leave the screen unchanged.
 * An error code that StoryValidator marks invalid sets the message and goes back after 100 ms.
 */
package app.feed.story

import logging.getLogWTF
import app.story.StoryDetailResult
import app.story.StoryValidator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class StoryStatusLambda(
    private val viewModel: SingleFeedViewModel,
    private val storyId: String,
) {
    suspend operator fun invoke() {
        try {
            viewModel.uiStateFlow.update { it.copy(showLoadingPage = false, showErrorPage = false) }

            // 优先使用 feedItem 中的 questionSheetId
            val questionSheetId = viewModel.feedItemFlow.value?.baseStory?.copyData?.questionSheetId
                ?: viewModel.entryParams?.story?.copyData?.questionSheetId
            val result = viewModel.throttler.fetchStoryDetail(storyId, questionSheetId)
            when (result) {
                is StoryDetailResult.Success -> {
                    viewModel.feedItemFlow.update {
                        // With no feed item yet the value stays null, so the fetched story is
                        // dropped.
                        it?.copy(baseStory = result.story)
                    }
                }
                is StoryDetailResult.Error -> {
                    // 检查是否是不允许显示的错误码
                    if (result.errorCode != null && StoryValidator.isStoryInvalid(result.errorCode)) {
                        viewModel.uiStateFlow.update {
                            SingleFeedUiState(showLoadingPage = false, showErrorPage = false, message = result.message)
                        }
                        delay(100)
                        viewModel.handleBackAction()
                    }
                    // 对于其他错误码，保持当前状态不变
                }
            }
        } catch (e: Exception) {
            e.getLogWTF()
            // 保持当前状态
        }
    }
}
