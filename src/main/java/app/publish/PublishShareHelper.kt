/*
 * Decides what follows a publish, and does nothing beyond the notification permission guide unless
 * the story's reviewStatus is 2. For such a story it posts a WeChatAutoShareBannerState when auto
 * share is enabled, the channel is ShareChannel.WECHAT, the Wx app is installed and the per-user
 * cooldown has passed; the banner's action starts a Wx share whose callback reports share_success.
 * Otherwise, unless skipShareDialog is set, it builds six share actions, sorts them and enqueues a
 * PublishStoryShareDialogState through ShareDialogManager. The cooldown and close count are stored
 * per UserSession.userId.
 */
package app.publish

import androidx.lifecycle.LifecycleOwner
import zendario.state.ShareChannel
import app.analytics2.AppLogEventBuilder
import app.config.ShareType
import app.config.UiConfigReader
import app.main.MainViewModels
import app.notification2.NotificationPermissionGuideManager
import app.notification2.NotificationScenario
import app.share.ShareActionSorter
import app.tabs2.TabItem
import app.share2.StoryShareAction
import app.share2.WxShareTypes
import app.share2.WxStoryShareAction
import app.wechat.WXManager
import app.xhsshare.XhsShareChannel
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.page.main.viewmodel.WeChatAutoShareBannerState
import logging.AppLogger
import qqshare.QqShareItem
import ltyb.UserSession
import sharing.DouyinShareAction
import prefs.IntCache
import storage.KeyValueStore
import prefs.LongCache
import weiboshare.WeiboShareAction

/**
 * 发布成功后的分享行为（微信自动分享横幅、分享弹窗）。
 */
object PublishShareHelper {

    private const val TAG = "PublishShareHelper"

    /** 发起微信分享，分享回调时上报 share_success */
    @JvmStatic
    fun showWeChatAutoShareBanner(story: BaseStory): Unit? {
        // Returns null without sharing when there is no top activity; the cast to LifecycleOwner
        // throws if the activity is not one.
        val topActivity = BaseApplication.topActivity ?: return null
        val action = WxStoryShareAction.createForStoryShare(
            topActivity as LifecycleOwner, topActivity, story
        )
        // The share callback supplies the post request id, which becomes share_id in the report.
        action.setCallback { postRequestId -> reportShareSuccess(story, postRequestId) }
        action.setIncludeStoryId(false)
        action.share()
        // Unit means a share was started, as against null when nothing happened.
        return Unit
    }

    /** The normal share dialog's dismiss: nothing to do. */
    @JvmStatic
    fun showNormalShareDialog(): Any = Unit

    /** 上报终态 share_success 事件 */
    private fun reportShareSuccess(story: BaseStory?, postRequestId: String?) {
        val builder = AppLogEventBuilder.create("share_success")
        builder.putString("group_id", story?.storyId)
        builder.putString("author_id", story?.creator?.userId)
        builder.putString("share_type", "group")
        builder.putString("share_source", "publish_complete")
        // A null request id is sent as an empty string.
        builder.putString("share_id", postRequestId ?: "")
        // A null story yields a null type, which falls to the else branch and reports plain
        // "wechat"; MINI_PROGRAM and H5/UNSPECIFIED get their own labels.
        val shareChannel = when (story?.let { WxShareTypes.getWXShareType(it) }) {
            ShareType.MINI_PROGRAM -> "wechat_mini_program"
            ShareType.H5, ShareType.UNSPECIFIED -> "wechat_link"
            else -> "wechat"
        }
        builder.putString("share_channel", shareChannel)
        builder.putString("req_id", "")
        builder.putString("group_type", story?.projectType?.toString())
        // visibility_settings falls back to an empty string, while group_type above may be passed
        // as null.
        builder.putString("visibility_settings", story?.visibleType?.toString() ?: "")
        builder.reportAsync()
    }

    /**
     * 发布完成后的分享引导：满足条件时展示微信自动分享横幅，否则入队分享弹窗。
     */
    fun showShareDialogIfNeeded(
        story: BaseStory,
        publishCompleteChannel: ShareChannel?,
        skipShareDialog: Boolean = false
    ) {
        // 尝试展示通知权限引导
        NotificationPermissionGuideManager.tryShow(BaseApplication.topActivity, NotificationScenario.PUBLISH_FEED)
        val reviewStatus = story.reviewStatus
        // Only a reviewStatus of exactly 2 reaches the banner or the dialog; any other value ends
        // the method here.
        val isApproved = reviewStatus == 2
        // Any exception from the install check counts as not installed, so the banner path is
        // skipped instead of the call failing.
        val isWeChatInstalled = try { WXManager.isWxAppInstalled() } catch (_: Exception) { false }
        if (isApproved) {
            // 微信渠道 + 自动分享开启 + 微信可用：冷却结束后展示自动分享横幅，不弹分享弹窗
            if (UiConfigReader.isAutoShareWechatEnabled()
                && publishCompleteChannel == ShareChannel.WECHAT
                && isWeChatInstalled) {
                // The user id in the key gives each account its own cooldown.
                val cooldownKey = "wechat_auto_share_cooldown_until_${UserSession.userId}"
                val cd = LongCache(cooldownKey, 0L)
                // The default is 0, so with no stored value any current time counts as expired and
                // the banner is shown.
                val cdUntil = KeyValueStore.store().decodeLong(cd.key, cd.defaultValue)
                val cooldownExpired = System.currentTimeMillis() >= cdUntil
                // 冷却结束时重置关闭计数与冷却时间
                if (cooldownExpired && cdUntil > 0) {
                    IntCache("wechat_auto_share_close_count_${UserSession.userId}", 0).set(0)
                    LongCache(cooldownKey, 0L).set(0L)
                }
                if (cooldownExpired) {
                    // Posting the banner state takes the place of the share dialog, since the
                    // method returns right after.
                    MainViewModels.getProgressViewModel().weChatAutoShareBanner.value =
                        WeChatAutoShareBannerState(story) { bannerStory -> showWeChatAutoShareBanner(bannerStory) }
                    return
                }
            }
            // skipShareDialog only suppresses the dialog; the banner path above still runs when
            // its conditions hold.
            if (skipShareDialog) return
            val shareActions = ArrayList<TabItem>()
            // Without a top activity the list stays empty, yet a dialog with zero actions is still
            // sorted and enqueued.
            BaseApplication.topActivity?.let { act ->
                val owner = act as LifecycleOwner
                shareActions.add(WxStoryShareAction.createForStoryShare(owner, act, story))
                shareActions.add(StoryShareAction.createForStoryShare(owner, act, story))
                shareActions.add(XhsShareChannel.createForStoryShare(owner, act, story))
                shareActions.add(DouyinShareAction.createForStoryShare(owner, act, story))
                shareActions.add(QqShareItem.createForStoryShare(owner, act, story))
                shareActions.add(WeiboShareAction.createForStoryShare(owner, act, story))
            }
            // The insertion order above is only the input; ShareActionSorter decides the order
            // shown.
            val sortedActions = ShareActionSorter.sortByChannelOrder(shareActions)
            // The id joins the story id with the current millis, so repeated dialogs for one story
            // get distinct ids, and ShareDialogHandler.cancelByTag matches on this id.
            val dialogState = PublishStoryShareDialogState(
                id = "publish_share_${story.storyId}_${System.currentTimeMillis()}",
                story = story,
                shareActions = sortedActions,
                onDismiss = {}
            )
            val dialogEnqueued = ShareDialogManager.enqueueDialog(dialogState)
            // A failed enqueue is only logged; the method still returns normally.
            if (!dialogEnqueued) {
                AppLogger.warn(TAG, "showNormalShareDialog: 发布分享弹窗入队失败")
            }
            AppLogger.info(
                TAG,
                "showNormalShareDialog: 创建分享选项数量=${sortedActions.size}, dialogEnqueued=$dialogEnqueued"
            )
        }
    }
}
