/*
 * Performs the first-page load of friends' stories, replacing the story list rather than merging
 * into it. It resets the page to 1 and clears earlier errors before the request. On success it
 * stores the mapped items in mutableStories and hands them to updateStories. Failures become a
 * full-page error only while the list is empty; when stories are already shown, only the error
 * field is set, so existing content stays visible. isInitializing is cleared in finally whatever
 * the outcome, cancellation included.
 */
package app.friends

import app.locale.LocaleStrings
import logging.AppLogger
import logging.Logger2
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.CommonStrings
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.home.page.friends.api.FriendsApiProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class LoadStoriesCoroutine(
    private val viewModel: FriendsViewModel
) {
    suspend fun invoke() {
        viewModel.mutableUiState.update { it.copy(isLoading = true, error = null, isFullPageError = false, fullPageErrorMessage = null) }
        // Reset before the request so that a following load-more call asks for page 2.
        viewModel.currentPage = 1
        AppLogger.info("FriendsViewModel", "开始请求朋友故事API")
        try {
            val response = FriendsApiProvider.getInstance().getFriendsStories(
                page = viewModel.currentPage,
                size = 20
            )
            AppLogger.info("FriendsViewModel", "API响应: isSuccess=${response.isSuccess}")
            if (response.isSuccess) {
                val data = response.data
                val stories = (data?.stories ?: emptyList()).map { story ->
                    BrinoNexItem.createBrinoNexItem(
                        baseStory = story,
                        reqId = data?.reqId,
                        isRec = data?.isRec
                    )
                }
                // Setting the value notifies collectors of mutableStories, such as
                // PreFetchCollector, of the new list.
                viewModel.mutableStories.value = stories
                viewModel.updateStories(stories)
                if (stories.isNotEmpty()) {
                    // Only ever set here, never cleared; an empty result leaves any earlier value
                    // untouched.
                    viewModel.hasNewStoriesNotice = true
                }
                // Same rule as load-more: 20 or more raw stories means another page may exist.
                val hasMore = (data?.stories ?: emptyList()).size >= 20
                viewModel.mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        hasMore = hasMore
                    )
                }
                AppLogger.info("FriendsViewModel", "加载成功: ${stories.size} 条故事, hasMore=$hasMore")
            } else {
                if (viewModel.mutableStories.value.isEmpty()) {
                    // A null server message falls back to the common load-failed string for the
                    // full-page text, while error keeps the raw message, which may be null.
                    viewModel.mutableUiState.update {
                        it.copy(
                            isLoading = false,
                            error = response.msg,
                            isFullPageError = true,
                            fullPageErrorMessage = response.msg ?: LocaleStrings.getString(CommonStrings.common_load_failed)
                        )
                    }
                } else {
                    viewModel.mutableUiState.update {
                        it.copy(
                            isLoading = false,
                            error = response.msg
                        )
                    }
                }
                AppLogger.error("FriendsViewModel", "加载失败: ${response.msg}")
            }
        } catch (e: CancellationException) {
            viewModel.mutableUiState.update { it.copy(isLoading = false) }
            // Rethrown so cancellation propagates; finally still runs and clears isInitializing.
            throw e
        } catch (e: Exception) {
            AppLogger.error("FriendsViewModel", "加载异常: ${e.message}")
            Logger2.getLogWTF(e)
            if (viewModel.mutableStories.value.isEmpty()) {
                viewModel.mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message,
                        isFullPageError = true,
                        fullPageErrorMessage = LocaleStrings.getString(CommonStrings.common_check_network_retry)
                    )
                }
            } else {
                viewModel.mutableUiState.update {
                    it.copy(
                        isLoading = false,
                        error = e.message
                    )
                }
            }
        } finally {
            viewModel.isInitializing = false
        }
    }
}
