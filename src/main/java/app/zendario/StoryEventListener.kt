package app.zendario

import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import ncdx.DialogController
import app.bridge.UserSessionParam

internal class StoryEventListener : DialogController {
    /**
     * Shows the no-more-content toast and returns false, so the back press is not reported as
     * consumed.
     */
    override fun onBackPressed(): Boolean {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
        return false
    }

    /**
     * The remaining story callbacks need no handling here.
     */
    override fun onStoryStateChanged(storyId: String, flag: Boolean) {}

    override fun onStoryDismissed(storyId: String) {}

    override fun onStoryIndexChanged(index: Int, storyId: String) {}

    override fun onStoryClicked(index: Int, storyId: String) {}

    override fun onUserSession(param: UserSessionParam) {}

    override fun onNoMoreContent() {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
    }
}
