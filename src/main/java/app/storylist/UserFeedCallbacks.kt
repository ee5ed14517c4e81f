/*
 * Callbacks for one card of the user-feed pager, built with that card's page index and the story
 * list as it stood when the card was built. Page moves set scrollingState and then animate the
 * pager. Like, share-count and status changes are first applied to the view model's list through
 * updateStory. The same changes then go to the home-feed and friends view models so their lists
 * match. A removal runs in the view model's scope because jumpToSelectedStory suspends.
 */
package app.storylist

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.bridge.PageInitParam
import app.bridge.UserSessionParam
import app.friends.FriendsViewModel
import app.home.HomeFeedViewModel
import app.locale.LocaleStrings
import app.brinonex.BrinoNexItem
import com.callelor.moment.home.HomeStringIds
import app.dialog.DialogController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.AppLogger
import navigation.toNavigationAction
import ui.pager.PagerScrollUtils
import ui.toast.ToastUtils

internal class UserFeedCallbacks(
    private val navigator: PagerScrollUtils,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val scrollingState: MutableState<Boolean>,
    private val stories: List<BrinoNexItem>,
    private val hasMoreState: State<Boolean>,
    private val viewModel: StoryListViewModel,
    private val interactionTracker: HomeFeedViewModel,
    private val eventTracker: FriendsViewModel,
    private val sourceParams: PageInitParam,
    private val pageIndex: Int
) : DialogController {

    override fun goToNextPage() {
        AppLogger.log("UserFeedScreen", "onNextCard, page=$pageIndex, stories size=${stories.size}")
        // Only pages before the last one scroll forward. On the last page, a toast appears only
        // when hasMoreState reports that nothing more can load.
        if (pageIndex < stories.size - 1) {
            // The flag is set before the animation is started, so it is already true while the
            // pager moves.
            scrollingState.value = true
            navigator.safeAnimateScrollToPage(pagerState, pageIndex + 1, scope)
        } else {
            if (!hasMoreState.value) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
            }
        }
    }

    /**
     * Returns whether a move happened. Page 0 shows the toast and returns false.
     */
    override fun goToPreviousPage(): Boolean {
        if (pageIndex > 0) {
            scrollingState.value = true
            navigator.safeAnimateScrollToPage(pagerState, pageIndex - 1, scope)
            return true
        } else {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
            return false
        }
    }

    override fun updateLikeStatus(storyId: String, liked: Boolean) {
        viewModel.updateStory {
            if (it.baseStory.storyId == storyId && it.baseStory.liked != liked) {
                // maxOf stops an unlike from going below zero: a liked story with 0 likes stays at
                // 0, not -1.
                val newLikeCount = if (liked) it.baseStory.likes + 1 else maxOf(0, it.baseStory.likes - 1)
                it.baseStory.copy(liked = liked, likes = newLikeCount)
            } else {
                // Other stories, and a story already in the requested state, return null, so
                // updateStory leaves them and passes nothing to the proxy.
                null
            }
        }
        interactionTracker.updateLikeStatus(storyId, liked)
        eventTracker.updateStoryLiked(storyId, liked)
    }

    /**
     * Follows the same rule as handleCommentAvatarClicked, using this page's source.
     */
    override fun onAvatarClick(target: UserSessionParam) {
        val source = sourceParams.source
        val backSources = listOf("mine", "profile")
        if (source in backSources) {
            viewModel.handleBackEvent()
        } else {
            viewModel.navigator.value.dispatch(target.toNavigationAction())
        }
    }

    override fun removeStory(storyId: String) {
        // The story is looked up in the list captured for this card, so an id that is not in it
        // does nothing.
        val targetStory = stories.find { it.baseStory.storyId == storyId }?.baseStory ?: return
        viewModel.viewModelScope.launch { viewModel.jumpToSelectedStory(targetStory) }
    }

    override fun updateStoryStat(count: Int, storyId: String) {
        viewModel.updateStory {
            if (it.baseStory.storyId == storyId && it.baseStory.shares != count) {
                it.baseStory.copy(shares = count)
            } else {
                null
            }
        }
        interactionTracker.updateStoryStat(count, storyId)
        eventTracker.updateStoryCount(count, storyId)
    }

    override fun updateDynamicStatus(status: Int, storyId: String) {
        viewModel.updateStory {
            // A story with a null status always counts as changed.
            if (it.baseStory.storyId == storyId
                && (it.baseStory.dynamicStatus == null || it.baseStory.dynamicStatus != status)
            ) {
                it.baseStory.copy(dynamicStatus = status)
            } else {
                null
            }
        }
        interactionTracker.updateDynamicStatus(status, storyId)
        eventTracker.updateStoryDynamicStatus(status, storyId)
    }
}
