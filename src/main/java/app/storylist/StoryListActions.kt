package app.storylist

import androidx.activity.OnBackPressedDispatcherOwner
import app.bridge.UserSessionParam
import app.brinonex.BrinoNexItem
import com.callelor.moment.common.bean.user.BaseStory
import navigation.toNavigationAction

/** The pager settled on [page]: remembered here and in the source list, and its neighbours prefetched. */
internal fun StoryListViewModel.onPageChanged(page: Int) {
    currentPageIndex = page
    proxy.setPage(page)
    storyLoader.preFetch(page, stories.value)
}

/** Back from the list presses back on the host. */
internal fun StoryListViewModel.onScreenCreated(owner: OnBackPressedDispatcherOwner?) {
    triggerBackEvent = { owner?.onBackPressedDispatcher?.onBackPressed() }
}

/** Once stories arrive, the ones after the current page are prefetched. */
internal fun StoryListViewModel.onStoriesLoaded(stories: List<BrinoNexItem>?) {
    if (!stories.isNullOrEmpty()) storyLoader.preFetch(currentPageIndex.coerceAtLeast(0), stories)
}

/** Asks for the next page once the viewer is within the last three stories. */
internal fun StoryListViewModel.onPageSelected(page: Int, stories: List<BrinoNexItem>, isLoadingMore: Boolean) {
    if (!isLoadingMore && page >= stories.size - 3) loadMore()
}

internal fun StoryListViewModel.loadMore() {
    loadMoreStories(false)
}

internal fun StoryListViewModel.refresh() {
    loadMoreStories(true)
}

/** A card refreshed its story: a removed story leaves the source list, otherwise it is updated. */
internal fun StoryListViewModel.handleStoryRefresh(story: BaseStory, isRemoved: Boolean) {
    if (isRemoved) proxy.removeStory(story) else proxy.addStory(story)
}

/**
 * Opening a user from a list that came from a profile goes back to that profile instead of
 * stacking another one.
 */
internal fun StoryListViewModel.handleCommentAvatarClicked(source: String, param: UserSessionParam) {
    if (source in listOf("mine", "profile")) {
        handleBackEvent()
    } else {
        navigator.value.dispatch(param.toNavigationAction())
    }
}
