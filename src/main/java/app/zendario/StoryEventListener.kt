/*
 * A DialogController for a preview with no neighbouring stories: the like, remove, stat,
 * dynamic-status and avatar callbacks do nothing, and moving to the next or previous page only
 * shows a no-more-content toast.
 */
package app.zendario

import com.callelor.moment.home.HomeStringIds
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.dialog.DialogController
import app.bridge.UserSessionParam

internal class StoryEventListener : DialogController {
    /**
     * Shows the no-more-content toast and returns false, as a preview has no previous card to
     * move to.
     */
    override fun goToPreviousPage(): Boolean {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
        return false
    }

    override fun updateLikeStatus(storyId: String, flag: Boolean) {}

    override fun removeStory(storyId: String) {}

    override fun updateStoryStat(index: Int, storyId: String) {}

    override fun updateDynamicStatus(index: Int, storyId: String) {}

    override fun onAvatarClick(param: UserSessionParam) {}

    /**
     * Unlike goToPreviousPage, this returns nothing, so its only effect is the toast.
     */
    override fun goToNextPage() {
        ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_no_more_content))
    }
}
