package app.feed.story

import app.bridge.UserSessionParam
import com.callelor.moment.home.HomeStringIds
import feedaction.DialogController
import kotlinx.coroutines.flow.update
import app.locale.LocaleStrings
import navigation.toNavigationAction
import ui.toast.ToastUtils

internal class SingleFeedActionListener(
    private val viewModel: SingleFeedViewModel
) : DialogController {

    override fun onBackRequested(storyId: String) {
        viewModel.handleBackAction()
    }

    override fun onNoMoreContent() {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
    }

    /**
     * Shows the same toast as onNoMoreContent, then returns false.
     */
    override fun onInterceptLoadMore(): Boolean {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
        return false
    }

    override fun onNavigate(param: UserSessionParam) {
        viewModel.navigator.dispatch(param.toNavigationAction())
    }

    /**
     * Only the matching story with a different status is copied. Any other item is returned as is,
     * and a null item stays null.
     */
    override fun onDynamicStatusChanged(status: Int, storyId: String) {
        viewModel.feedItemFlow.update { current ->
            current?.let {
                if (it.baseStory.storyId == storyId && it.baseStory.dynamicStatus != status) {
                    it.copy(baseStory = it.baseStory.copy(dynamicStatus = status))
                } else {
                    it
                }
            }
        }
    }

    override fun onSylaDorChanged(storyId: String, visible: Boolean) {
    }

    override fun onStoryPositionChanged(position: Int, storyId: String) {
    }
}
