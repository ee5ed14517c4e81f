/*
 * Holds the share panel's item list and the tracking context for one panel session, and turns a
 * tap on an item into a guarded share. initialize must run first, because it stores the items, the
 * dismiss callback and the fields that later clicks read. A click passes a story review check and
 * a friends-only visibility check. It then logs the click, binds a success logger onto the item,
 * and dismisses the panel when the item is selected. getShareChannel maps each item type to the
 * channel label used in both logs.
 */
package app.picker

import app.analytics2.AppLogEventBuilder
import androidx.lifecycle.ViewModel
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeStringIds
import app.config.ShareType
import deletion.DeleteShareItem
import app.fenraro.DownloadShareItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import linkshare.LinkShareItem
import app.locale.LocaleStrings
import qqshare.QqShareItem
import report.ReportShareItem
import app.share.ShareReviewGuard
import ltyb.UserSession
import sharing.DouyinShareAction
import app.tabs2.LivePhotoShareItem
import app.tabs2.MusicShareItem
import app.tabs2.TabItem
import ui.toast.ToastUtils
import app.share2.StoryShareAction
import app.share2.WxShareTypes
import app.share2.WxStoryShareAction
import weiboshare.WeiboShareAction
import zendario.widget.PermissionLevel
import app.xhsshare.XhsShareChannel

/**
 * 分享功能的ViewModel
 * 负责管理分享面板的状态和业务逻辑
 */
class ShareViewModel : ViewModel() {
    
    // 分享项列表状态
    private val _shareItems = MutableStateFlow<List<TabItem>>(emptyList())
    /**
     * This is a read-only view of the list, and only initialize replaces it.
     */
    val shareItems: StateFlow<List<TabItem>> = _shareItems.asStateFlow()

    /** [shareItems] under the name the share dialog collects it by. */
    val shareItemsFlow: StateFlow<List<TabItem>> get() = shareItems
    
    // 关闭面板回调
    private var onDismiss: (() -> Unit)? = null
    
    // 分析数据
    private var groupId: String = ""
    /**
     * These tracking fields keep their defaults until initialize runs, so a click before that logs
     * empty ids with the group and feed defaults.
     */
    private var authorId: String = ""
    private var shareType: String = "group"
    private var shareSource: String = "feed"
    private var reqId: String = ""
    private var groupType: String = ""
    /**
     * This is compared as a string against the friends-only permission level when an item is
     * clicked.
     */
    private var visibilitySettings: String = ""
    private var permissionNotSupported: Boolean = false
    /**
     * When this is null, the story review check is skipped entirely.
     */
    private var story: BaseStory? = null
    
    /**
     * 初始化分享面板
     */
    fun initialize(
        shareItemList: List<TabItem>,
        onDismiss: () -> Unit,
        groupId: String = "",
        authorId: String = "",
        shareType: String = "group",
        shareSource: String = "feed",
        reqId: String = "",
        groupType: String = "",
        visibilitySettings: String = "",
        permissionNotSupported: Boolean = false,
        story: BaseStory? = null
    ) {
        // Each call replaces the list and every context field, and omitted arguments fall back to
        // their defaults, so a second initialize never merges with the first.
        _shareItems.value = shareItemList
        this.onDismiss = onDismiss
        this.groupId = groupId
        this.authorId = authorId
        this.shareType = shareType
        this.shareSource = shareSource
        this.reqId = reqId
        this.groupType = groupType
        this.visibilitySettings = visibilitySettings
        this.permissionNotSupported = permissionNotSupported
        this.story = story
    }
    
    /**
     * 处理分享项点击
     */
    fun onShareItemClicked(shareItem: TabItem) {
        // This is true when the author is the signed-in user, and only that user passes the
        // friends-only check below on story-capable channels.
        val isMySlef = authorId == UserSession.currentUserId()

        // These eight types share the story itself, so report, delete, live photo and music items
        // skip both checks below.
        val supportStoryShareType = shareItem is WxStoryShareAction || 
                                  shareItem is StoryShareAction || 
                                  shareItem is XhsShareChannel || 
                                  shareItem is DouyinShareAction || 
                                  shareItem is QqShareItem || 
                                  shareItem is WeiboShareAction || 
                                  shareItem is DownloadShareItem || 
                                  shareItem is LinkShareItem
        
        // 首先检查story审核状态，这个检查不受可见范围配置影响
        if (supportStoryShareType) {
            // Only the download channel passes true for showText to the review guard.
            val showText = shareItem is DownloadShareItem
            val currentStory = story
            if (currentStory != null && !ShareReviewGuard.checkReviewStatusEnableShow(currentStory, showText)) {
            // When the guard refuses, the click ends here with no log, no bind and no dismiss.
            return
            }
        }
        
        // 然后检查可见范围权限
        if (visibilitySettings == PermissionLevel.FRIENDS_ONLY.level.toString() && 
            !isMySlef && supportStoryShareType) {
            // Both branches block the share, and the flag only decides whether the toast says the
            // permission is unsupported or that the story was deleted.
            if (permissionNotSupported) {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_permission_not_supported))
            } else {
                ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_story_deleted))
            }
            // Blocked clicks return before logging, so share_panel_click only counts clicks that
            // go on to a share.
            return
        }
        
        // 记录分享点击日志
        val logger = AppLogEventBuilder.create("share_panel_click")
            .putString("group_id", groupId)
            .putString("author_id", authorId)
            .putString("share_type", shareType)
            .putString("share_source", shareSource)
            .putString("click_name", getShareChannel(shareItem))
            .putString("req_id", reqId)
        // The click log uses the default showText of false, so a download is logged as "download"
        // here.
        logger.reportAsync()
        
        // 绑定分享回调
        executeShareAction(shareItem)
        
        // 需要时关闭面板
        if (shareItem.isSelected) {
            // Dismissal comes after the bind, so the success callback is already attached when the
            // panel closes.
            onDismiss?.invoke()
        }
    }
    
    /**
     * 为分享项绑定分享成功回调
     */
    private fun executeShareAction(shareItem: TabItem) {
        // The callback reads the view model's fields when it runs, not when it is bound, so an
        // initialize in between changes what a later success reports.
        shareItem.bind { shareId ->
            // 记录分享成功日志
            val logger = AppLogEventBuilder.create("share_success")
                .putString("group_id", groupId)
                .putString("author_id", authorId)
                .putString("share_type", shareType)
                .putString("share_source", shareSource)
                .putString("share_id", shareId ?: "")
                .putString("share_channel", getShareChannel(shareItem, true))
                .putString("req_id", reqId)
                .putString("group_type", groupType)
                .putString("visibility_settings", visibilitySettings)
            // A null shareId is logged as an empty string, and showText is true here, so a
            // download reports its channelInfo name.
            logger.reportAsync()
        }
    }
    
    /**
     * 获取分享渠道标识
     */
    private fun getShareChannel(shareItem: TabItem, showText: Boolean = false): String {
        // Any type not listed here, including other TabItem subtypes, gives an empty channel
        // string.
        return when (shareItem) {
            is WxStoryShareAction -> {
                // Mini program and long image get their own labels, while H5 and unspecified both
                // log as wechat_link.
                when (WxShareTypes.getWXShareType(shareItem.story)) {
                    ShareType.LONG_IMAGE -> "wechat"
                    ShareType.MINI_PROGRAM -> "wechat_mini_program"
                    ShareType.H5 -> "wechat_link"
                    ShareType.UNSPECIFIED -> "wechat_link"
                }
            }
            is StoryShareAction -> "moments"
            is QqShareItem -> "qq"
            is XhsShareChannel -> "rednote"
            is DouyinShareAction -> "douyin"
            is WeiboShareAction -> "weibo"
            is DownloadShareItem -> {
                // For example, the click log passes false and gets "download", while the success
                // log passes true and gets channelInfo.name.
                if (!showText) return "download"
                shareItem.channelInfo.name
            }
            is LinkShareItem -> "link"
            is ReportShareItem -> "report"
            is DeleteShareItem -> "delete"
            is LivePhotoShareItem -> {
                // A state of 1 logs livephoto_off, and any other value logs livephoto_on.
                if (shareItem.livePhotoState.value == 1) "livephoto_off" else "livephoto_on"
            }
            is MusicShareItem -> "music"
            else -> ""
        }
    }
}
