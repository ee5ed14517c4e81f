package app.xhsshare

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.locale.LocaleStrings
import ui.toast.ToastUtils
import app.search.ShareCallback
import app.share.reportStoryShared
import app.share.shareStoryToApp
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.tabs2.TabItem
import app.moment.feed.SuspendActionLambda
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import com.callelor.moment.home.HomeStringIds

/**
 * Shares a story to Xiaohongshu: the link is copied and the app opened; without it a toast says
 * so.
 */
class XhsShareChannel(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    val story: BaseStory?,
    val resultCallback: ((Int) -> Unit)? = null,
) : TabItem {
    companion object {
        private const val PACKAGE_NAME = "com.xingin.xhs"

        /** A denied storage permission is told in a toast. */
        @JvmStatic fun showNoStoragePermission(): Any = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission))

        /** Runs the share of [story] to Xiaohongshu: its link is copied and the app opened. */
        @JvmStatic fun runAction(channel: XhsShareChannel, story: BaseStory): Any =
            shareStoryToApp(channel.lifecycleOwner, channel.activity, story, PACKAGE_NAME, channel.getName(), channel.shareSuccessCallback, channel.resultCallback)

        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory,
            resultCallback: ((Int) -> Unit)? = null,
        ): XhsShareChannel = XhsShareChannel(lifecycleOwner, activity, story, resultCallback)
    }

    var shareSuccessCallback: ShareCallback? = null

    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_share_channel_xhs)
    override fun getValue(): Any = HomeDrawableIds.icon_share_xhs
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_xhs
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false

    override fun bind(callback: ShareCallback) {
        shareSuccessCallback = callback
    }

    override fun isSelected(): Boolean =
        shareStoryToApp(lifecycleOwner, activity, story, PACKAGE_NAME, getName(), shareSuccessCallback, resultCallback)

    /** Opens the app; false when it is not installed. */
    fun openXHS(activity: Activity): Boolean {
        val launch = activity.packageManager.getLaunchIntentForPackage(PACKAGE_NAME) ?: return false
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** POST story/share; the new share count goes to the result callback. */
    fun callStoryShareApi(story: BaseStory) {
        lifecycleOwner.lifecycleScope.launch {
            val count = reportStoryShared(story.storyId) ?: return@launch
            SuspendActionLambda(count, this@XhsShareChannel, null, 15).invokeSuspend(Result.success(Unit))
            shareSuccessCallback?.onNextTabCheck(story, shared = true, action = this@XhsShareChannel, param = null)
        }
    }
}
