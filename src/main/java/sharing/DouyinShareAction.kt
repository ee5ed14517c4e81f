package sharing

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.locale.LocaleStrings
import app.search.ShareCallback
import app.share.shareStoryToApp
import app.tabs2.TabItem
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

        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory,
            onResult: ((Int) -> Unit)? = null,
        ): DouyinShareAction = DouyinShareAction(lifecycleOwner, activity, story, onResult)
    }

    private var shareCallback: ShareCallback? = null

    override fun getName(): String = LocaleStrings.getString(HomeStringIds.home_share_channel_douyin)
    override fun getValue(): Any = HomeDrawableIds.icon_share_douyin
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_douyin
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false

    override fun bind(callback: ShareCallback) {
        shareCallback = callback
    }

    override fun isSelected(): Boolean =
        shareStoryToApp(lifecycleOwner, activity, story, PACKAGE_NAME, getName(), shareCallback, onResult)
}
