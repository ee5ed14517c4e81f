package app.share2

import app.locale.LocaleStrings
import app.share.ShareUrlUtil
import app.share.reportStoryShared
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.common.utils.helper.ConfigHelper
import com.callelor.moment.home.HomeStringIds
import share.WXUtil
import ui.toast.ToastUtils

/** The H5 way of sharing a story to a WeChat chat. */
object HomeShareUtils {
    /** Merges the story's pictures into one ([MergeImageShareLambda]) and hands its path and title to [onMerged]. */
    suspend fun wxMergeAndShare(action: WxStoryShareAction, story: BaseStory, onMerged: (String, String?) -> Unit) =
        MergeImageShareLambda(action, story, onMerged)()

    /** Sends the story's share link as a web page card; on success reports the share. */
    suspend fun wxShareLink(action: WxStoryShareAction, story: BaseStory, includeStoryId: Boolean) {
        val url = ShareUrlUtil.resolveShareUrl(story) ?: run {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_generate_failed))
            return
        }
        val title = story.creator?.nickname?.let { LocaleStrings.getString(HomeStringIds.home_flavor_share_image_title, it) }
            ?: LocaleStrings.getString(HomeStringIds.home_flavor_share_image_fallback_title)
        val description = LocaleStrings.getString(HomeStringIds.home_share_wx_default_desc, ConfigHelper.appName)
        if (WXUtil.shareWebPage(url, title, description)) {
            action.notifyShareSuccess(if (includeStoryId) story.storyId else null)
            reportStoryShared(story.storyId)?.let { action.onResult?.invoke(it) }
        }
    }
}
