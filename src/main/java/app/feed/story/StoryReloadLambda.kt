/*
 * Fully reloads one story behind the loading page, fetching its detail through the view model's
 * throttler. Success rebuilds the feed item and music state. Failure shows the error page, and an
 * error code that StoryValidator marks invalid also shows the message and leaves the screen.
 */
package app.feed.story

import app.brinonex.BrinoNexItem
import logging.getLogWTF
import app.story.StoryDetailResult
import app.story.StoryValidator
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class StoryReloadLambda(
    private val viewModel: SingleFeedViewModel,
    private val storyId: String,
) {
    suspend operator fun invoke() {
        try {
            viewModel.uiStateFlow.update { it.copy(showLoadingPage = true, showErrorPage = false) }

            // 使用原始的 questionSheetId
            val questionSheetId = viewModel.entryParams?.story?.copyData?.questionSheetId

            val result = viewModel.throttler.fetchStoryDetail(storyId, questionSheetId)
            when (result) {
                is StoryDetailResult.Success -> {
                    // 重新创建 feedItem
                    val newFeedItem = BrinoNexItem.createBrinoNexItem(result.story)
                    viewModel.feedItemFlow.value = newFeedItem
                    // 更新音乐ViewModel
                    viewModel.musicViewModel.updateStoryItem(viewModel.feedItemFlow.value)

                    viewModel.uiStateFlow.update { it.copy(showLoadingPage = false, showErrorPage = false) }
                }

                is StoryDetailResult.Error -> {
                    // 检查是否是作品无效的错误码
                    if (result.errorCode == null || !StoryValidator.isStoryInvalid(result.errorCode)) {
                        viewModel.uiStateFlow.update { it.copy(showLoadingPage = false, showErrorPage = true) }
                    } else {
                        viewModel.uiStateFlow.update {
                            // Built fresh rather than copied, so all other fields reset to their
                            // defaults; the error page and message stay up for 300 ms before going
                            // back.
                            SingleFeedUiState(showLoadingPage = false, showErrorPage = true, message = result.message)
                        }
                        delay(300)
                        viewModel.handleBackAction()
                    }
                }
            }
        } catch (e: Exception) {
            // Any thrown exception is logged and ends on the error page.
            e.getLogWTF()
            viewModel.uiStateFlow.update { it.copy(showLoadingPage = false, showErrorPage = true) }
        }
    }
}
