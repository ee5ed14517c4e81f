/*
 * Holds loading helpers for comment and profile screens. loadRoot runs a root-comment request on
 * the IO dispatcher. collectStories collects the story flow only for load-more calls with an
 * existing tracker. refreshFeed, an extension on UserProfileViewModel, fetches one page of five
 * stories for the current user and appends stories not yet in the list. On every exit path it
 * resets the refreshing flag and the refresh-animation trigger. The loading flag and the toast
 * depend on loadMore.
 */
package app.comment2

import app.story.feed.LivePhotoPlayCollector as StoryFeedCollector
import com.callelor.moment.common.bean.base.BaseResponse
import com.callelor.moment.common.bean.base.isSuccess
import com.callelor.moment.common.bean.base.responseMsg
import com.callelor.moment.home.R
import errors.ErrorMessages
import app.brinonex.BrinoNexItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.locale.LocaleStrings
import comment.CommentListData
import app.profile.UserProfileViewModel
import source.StoryFeedSource
import ui.toast.ToastUtils
import feed.groupleave.StoryGroupPlayTracker

internal class UserStoriesLoader {
    // 仅在 loadMore 且 tracker 存在时收集动态流，collect 不会返回
    suspend fun collectStories(
        loadMore: Boolean,
        previous: StoryGroupPlayTracker?,
        source: StoryFeedSource,
        payload: BrinoNexItem,
        nextPage: Int
    ) {
        // A first-page load or a missing tracker returns without collecting anything.
        if (!loadMore) return
        val tracker = previous ?: return
        source.storyFlow.collect(StoryFeedCollector(payload, nextPage, tracker))
    }

    suspend fun loadRoot(viewModel: CommentViewModel, postId: String, page: Int, cursor: String, loadMore: Boolean): BaseResponse<CommentListData> =
        withContext(Dispatchers.IO) {
            // The numeric page is sent as cursor, and the string cursor is sent as targetCommentId
            // only on a first-page load. For example, loadMore=false with cursor "x" targets "x",
            // while loadMore=true sends null. The page size is fixed at 20.
            viewModel.api.getComments(postId, cursor = page, limit = 20, targetCommentId = if (loadMore) null else cursor)
        }


    /**
     * 加载用户主页动态列表的指定页，并追加尚未存在的动态
     */
    suspend fun UserProfileViewModel.refreshFeed(page: Int, loadMore: Boolean) {
        // The refresh flags are set before the delay and the request so the UI shows refreshing
        // while the call is in flight.
        mutableIsRefreshing.value = true
        mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = true) }
        try {
            delay(50)

            val userId = currentUserId
            // A blank id throws into the catch below, so the user sees
            // ErrorMessages.defaultMessage() and the localized invalid-id text is only printed.
            if (userId.isBlank()) {
                throw Exception(LocaleStrings.getString(R.string.home_user_id_invalid))
            }

            val response = userProfileRepository.getUserStories(page, 5, userId)
            
            if (response.isSuccess()) {
                val userStoriesData = response.data

                if(userStoriesData != null) {
                    // The page number comes from the response, not from the requested page.
                    currentPage = userStoriesData.page
                    mutableStories.update { currentList ->
                        val existingStoryIds = currentList.map { it.storyId }.toSet()
                        val newStories = userStoriesData.stories.filter { it.storyId !in existingStoryIds }
                        currentList + newStories
                    }
                    mutableHasNext.update { userStoriesData.hasNext }
                    mutableIsRefreshing.value = false
                    // On a successful load with data, isLoading is cleared whether or not this was
                    // a load-more call.
                    mutableIsLoading.value = false
                    mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = false) }
                }else{
                    // A load-more call fails silently; only first-page loads toast the server
                    // message.
                    if (!loadMore) {
                        ToastUtils.shortToast(response.responseMsg())
                    }
                    mutableIsRefreshing.value = false
                    mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = false) }
                }
            } else {
                mutableIsRefreshing.value = false
                mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = false) }
                if (!loadMore) {
                    ToastUtils.shortToast(response.responseMsg())
                    mutableIsLoading.value = false
                    mutableSearchKeyword.value = response.responseMsg()
                }
            }
        } catch (e: Exception) {
            // Because CancellationException is an Exception, this catch also handles cancellation
            // and resets the refresh flags.
            e.printStackTrace()
            mutableIsRefreshing.value = false
            mutableUiState.update { it.copy(shouldTriggerRefreshAnimation = false) }
            if (!loadMore) {
                ToastUtils.shortToast(ErrorMessages.defaultMessage())
                mutableIsLoading.value = false
                mutableSearchKeyword.value = ErrorMessages.defaultMessage()
            }
        }
    }
}
