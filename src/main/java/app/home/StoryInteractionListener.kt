/*
 * Implements the dialog controller's story actions for the home feed by fanning each one out to
 * several view models, and drives the pager for next and previous navigation. Like and count
 * updates go to the home feed, profile and friends view models. Removal goes only to the home
 * feed, and dynamic status goes to the home feed and friends. Page moves set the
 * programmatic-scroll flag before animating. At either end of the list they load more data or show
 * the no-more-content toast instead.
 */
package app.home

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import app.dialog.DialogController
import app.bridge.UserSessionParam
import app.friends.FriendsViewModel
import app.locale.LocaleStrings
import app.profile.UserProfileViewModel as ProfileViewModel
import ui.toast.ToastUtils
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.CoroutineScope
import ui.pager.PagerScrollUtils

class StoryInteractionListener(
    private val pagerState: PagerState,
    private val pagerScroller: PagerScrollUtils,
    private val scope: CoroutineScope,
    private val setProgrammaticScroll: (Boolean) -> Unit,
    private val viewModel: HomeFeedViewModel,
    private val storiesStateFlow: State<List<*>>,
    private val loadingStateFlows: State<HomeUiState>,
    private val storyActionViewModel: ProfileViewModel,
    private val friendsViewModel: FriendsViewModel
) : DialogController {

    override fun updateLikeStatus(storyId: String, isLiked: Boolean) {
        viewModel.updateLikeStatus(storyId, isLiked)
        storyActionViewModel.updateLikeStatus(storyId, isLiked)
        friendsViewModel.updateStoryLiked(storyId, isLiked)
    }

    override fun removeStory(storyId: String) {
        viewModel.removeStory(storyId)
    }

    override fun updateStoryStat(type: Int, storyId: String) {
        viewModel.updateStoryStat(type, storyId)
        storyActionViewModel.updateShareCount(type, storyId)
        friendsViewModel.updateStoryCount(type, storyId)
    }

    override fun goToNextPage() {
        val currentPage = pagerState.currentPage
        val storiesSize = storiesStateFlow.value.size

        // Page indices run from 0 to size - 1, so with 10 stories pages 0 to 8 scroll forward and
        // page 9 falls to the load-more branch; an empty list also lands there.
        if (currentPage < storiesSize - 1) {
            // 1. 标记为程序化滚动
            setProgrammaticScroll(true)
            // 2. 滚动到下一页
            val nextPage = pagerState.currentPage + 1
            pagerScroller.safeAnimateScrollToPage(
                pagerState = pagerState,
                targetPage = nextPage,
                scope = scope
            )
        } else {
            // On the last page, manualHasNext decides between requesting more data with via =
            // "click" and telling the user nothing more exists.
            val hasNext = loadingStateFlows.value.manualHasNext
            if (hasNext) {
                // 有下一页，触发加载
                viewModel.loadMoreData(via = "click")
            } else {
                // 已经是最后一页，且没有更多数据
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
            }
        }
    }

    override fun onAvatarClick(param: UserSessionParam) {
        viewModel.handleUserAvatarClick(param)
    }

    override fun updateDynamicStatus(type: Int, storyId: String) {
        viewModel.updateDynamicStatus(type, storyId)
        friendsViewModel.updateStoryDynamicStatus(type, storyId)
    }

    override fun goToPreviousPage(): Boolean {
        val currentPage = pagerState.currentPage

        // Returns true only when a backward scroll was started; on page 0 it toasts and returns
        // false.
        if (currentPage > 0) {
            // 1. 设置程序化滚动标志
            setProgrammaticScroll(true)
            // 2. 滚动到上一页（使用安全滚动方法）
            val previousPage = pagerState.currentPage - 1
            pagerScroller.safeAnimateScrollToPage(
                pagerState = pagerState,
                targetPage = previousPage,
                scope = scope
            )
            return true
        } else {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
            return false
        }
    }
}
