/*
 * Fetches the next page of friends' stories, twenty per request, and merges it into the view
 * model's story list. isLoadingMore is set before the request and cleared on every exit path.
 * currentPage advances only after a successful merge, so a failed call retries the same page next
 * time. With silent set, failures only clear the loading flag; otherwise they raise a full-page
 * error and a toast.
 */
package app.friends

import errors.ErrorMessages
import logging.AppLogger
import logging.Logger2
import app.brinonex.BrinoNexItem
import ui.toast.ToastUtils
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.page.friends.api.FriendsApiProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

/**
 * 加载更多故事协程
 *
 * @param viewModel 好友页面 ViewModel
 * @param silent 静默模式（加载失败时不提示用户）
 */
internal class LoadMoreStoriesCoroutine(
    private val viewModel: FriendsViewModel,
    private val silent: Boolean
) {
    suspend fun invoke() {
        viewModel.mutableUiState.update {
            it.copy(
                isLoadingMore = true,
                isFullPageError = false
            )
        }
        try {
            // The delay is cancellable, so cancelling here skips the request and still clears
            // isLoadingMore in the cancellation branch.
            kotlinx.coroutines.delay(50)
            val nextPage = viewModel.currentPage + 1
            val response = FriendsApiProvider.getInstance().getFriendsStories(
                page = nextPage,
                size = 20
            )
            if (response.isSuccess) {
                val data = response.data
                val newStories = (data?.stories ?: emptyList()).map { story ->
                    BrinoNexItem.createBrinoNexItem(
                        baseStory = story,
                        reqId = data?.reqId,
                        isRec = data?.isRec
                    )
                }
                // A full page of raw stories is taken to mean more may exist: 20 returned gives
                // hasMore true, 19 gives false. The count is taken from the server list, not from
                // the deduplicated merge result.
                val hasMore = (data?.stories ?: emptyList()).size >= 20
                // update applies the merge to the latest list atomically, so a concurrent change
                // to the list is not overwritten.
                viewModel.mutableStories.update { currentList ->
                    viewModel.mergeAndDeduplicate(currentList, newStories)
                }
                viewModel.currentPage = nextPage
                viewModel.mutableUiState.update {
                    it.copy(
                        isLoadingMore = false,
                        hasMore = hasMore
                    )
                }
                AppLogger.info("FriendsViewModel", "加载更多成功: +${newStories.size} 条, 总计 ${viewModel.mutableStories.value.size}, hasMore=$hasMore")
            } else {
                if (silent) {
                    viewModel.mutableUiState.update { it.copy(isLoadingMore = false) }
                } else {
                    viewModel.mutableUiState.update {
                        it.copy(isLoadingMore = false, isFullPageError = true, fullPageErrorMessage = responseMsg(response))
                    }
                    ToastUtils.shortToast(responseMsg(response))
                }
            }
        } catch (e: CancellationException) {
            viewModel.mutableUiState.update { it.copy(isLoadingMore = false) }
            // Rethrown after the flag reset so cancellation still propagates to the caller.
            throw e
        } catch (e: Exception) {
            AppLogger.error("FriendsViewModel", "加载更多异常: ${e.message}")
            Logger2.getLogWTF(e)
            if (silent) {
                viewModel.mutableUiState.update { it.copy(isLoadingMore = false) }
            } else {
                viewModel.mutableUiState.update {
                    it.copy(isLoadingMore = false, isFullPageError = true, fullPageErrorMessage = ErrorMessages.defaultMessage())
                }
                ToastUtils.shortToast(ErrorMessages.defaultMessage())
            }
        }
    }
}
