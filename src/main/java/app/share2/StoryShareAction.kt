package app.share2

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.locale.LocaleStrings
import app.share.ShareUrlUtil
import app.share.checkReviewStatusEnableShow
import app.share.reportStoryShared
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import kotlinx.coroutines.launch
import share.WXUtil
import share.WeChatShareAction
import share.media.ShareBuilder
import ui.toast.ToastUtils

/** Shares a story's link to WeChat moments (the timeline scene). */
class StoryShareAction(
    lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    val story: BaseStory?,
    val onResult: ((Int) -> Unit)? = null,
) : WeChatShareAction(lifecycleOwner) {

    companion object {

        /** The share of [id] finished: the bound callback is told. */
        @JvmStatic fun notifyShareFinished(action: StoryShareAction, id: String?): Any {
            action.dispatchShareResult(id)
            return Unit
        }

        /** A denied storage permission is told in a toast. */
        @JvmStatic fun showNeedStoragePermission(): Any = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission))

        /** The image share's delegate for moments: the picture at [path] goes to the timeline. */
        @JvmStatic fun applyShareBuilder(path: String?, title: String?, builder: ShareBuilder): Any {
            builder.shareImage(SendMessageToWX.Req.WXSceneTimeline, path, title)
            return Unit
        }
        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory?,
            onResult: ((Int) -> Unit)? = null
        ): StoryShareAction = StoryShareAction(lifecycleOwner, activity, story, onResult)
    }

    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_share_channel_wechat_timeline)
    override fun getValue(): Any = HomeDrawableIds.icon_share_pyq
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_pyq

    override fun shareWebLink(): Boolean {
        val target = story ?: run {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_not_supported))
            return false
        }
        if (!target.checkReviewStatusEnableShow()) return false
        scope.launch {
            val url = ShareUrlUtil.resolveShareUrl(target)
            if (url == null) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_link_generate_failed))
                return@launch
            }
            val title = LocaleStrings.getString(HomeStringIds.home_share_wx_timeline_title)
            val sent = WXUtil.shareWebPage(url, title, "", SendMessageToWX.Req.WXSceneTimeline)
            if (sent) reportStoryShared(target.storyId)?.let { onResult?.invoke(it) }
        }
        return true
    }
}
