package sharing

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

/** Shares a story to Douyin: the link is copied and Douyin opened; without it a toast says so. */
class DouyinShareAction(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    val story: BaseStory?,
    val onResult: ((Int) -> Unit)? = null,
) : TabItem {
    companion object {
        private const val PACKAGE_NAME = "com.ss.android.ugc.aweme"

        /** A denied storage permission is told in a toast. */
        @JvmStatic fun showStoragePermissionDenied(): Any = ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_need_storage_permission))

        /** Runs the share of [story] to Douyin: its link is copied and Douyin opened. */
        @JvmStatic fun runDouyinShare(action: DouyinShareAction, story: BaseStory): Any =
            shareStoryToApp(action.lifecycleOwner, action.activity, story, PACKAGE_NAME, action.getName(), action.shareSuccessCallback, action.onResult)

        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory,
            onResult: ((Int) -> Unit)? = null,
        ): DouyinShareAction = DouyinShareAction(lifecycleOwner, activity, story, onResult)
    }

    var shareSuccessCallback: ShareCallback? = null

    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_share_channel_douyin)
    override fun getValue(): Any = HomeDrawableIds.icon_share_douyin
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_douyin
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false

    override fun bind(callback: ShareCallback) {
        shareSuccessCallback = callback
    }

    override fun isSelected(): Boolean =
        shareStoryToApp(lifecycleOwner, activity, story, PACKAGE_NAME, getName(), shareSuccessCallback, onResult)

    /** Opens the app; false when it is not installed. */
    fun openDouyin(activity: Activity): Boolean {
        val launch = activity.packageManager.getLaunchIntentForPackage(PACKAGE_NAME) ?: return false
        activity.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** POST story/share; the new share count goes to the result callback. */
    fun callStoryShareApi(story: BaseStory) {
        lifecycleOwner.lifecycleScope.launch {
            val count = reportStoryShared(story.storyId) ?: return@launch
            SuspendActionLambda(count, this@DouyinShareAction, null, 12).invokeSuspend(Result.success(Unit))
            shareSuccessCallback?.onNextTabCheck(story, shared = true, action = this@DouyinShareAction, param = null)
        }
    }
}
