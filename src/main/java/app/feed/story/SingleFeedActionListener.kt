/*
 * Handles the story page's dialog callbacks for a page that shows one story. Removing the story
 * leaves the page through the view model's back action. Paging either way only shows a
 * no-more-content toast, since there is no neighbour to move to. An avatar tap becomes a
 * navigation action. A status change rewrites the single item held in the view model's feed item
 * flow.
 */
package app.feed.story

import app.bridge.UserSessionParam
import com.callelor.moment.home.HomeStringIds
import app.dialog.DialogController
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import navigation.toNavigationAction
import ui.toast.ToastUtils

internal class SingleFeedActionListener(
    private val viewModel: SingleFeedViewModel
) : DialogController {

    override fun removeStory(storyId: String) {
        viewModel.handleBackAction()
    }

    override fun goToNextPage() {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
    }

    /**
     * Shows the same toast as goToNextPage, then returns false.
     */
    override fun goToPreviousPage(): Boolean {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
        // False tells the caller that no previous page was opened.
        return false
    }

    override fun onAvatarClick(param: UserSessionParam) {
        viewModel.navigator.dispatch(param.toNavigationAction())
    }

    override fun updateDynamicStatus(status: Int, storyId: String) {
        // A null item stays null, so an update before any story has loaded does nothing.
        viewModel.feedItemFlow.update { current ->
            current?.let {
                // The same item is returned when the id differs or the status is already equal, so
                // the StateFlow sees an equal value and emits nothing.
                if (it.baseStory.storyId == storyId && it.baseStory.dynamicStatus != status) {
                    it.copy(baseStory = it.baseStory.copy(dynamicStatus = status))
                } else {
                    it
                }
            }
        }
    }

    override fun updateLikeStatus(storyId: String, visible: Boolean) {
    }

    override fun updateStoryStat(position: Int, storyId: String) {
    }
}
