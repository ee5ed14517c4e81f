package linkshare

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.moment.tasks.SuspendTaskLambda
import app.search.ShareCallback
import app.share.checkReviewStatusEnableShow
import app.share.reportStoryShared
import app.tabs2.TabItem
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import kotlinx.coroutines.launch

/** Copies the story's share link (GET story/share/link) and reports the share. */
class LinkShareItem(
    val activity: Activity,
    val story: BaseStory,
    val channel: Int = 0,
    val onChanged: ((Int) -> Unit)? = null,
) : TabItem {
    var shareSuccessCallback: ShareCallback? = null
        private set

    override fun getName(): String = "复制链接"
    override fun getValue(): Any = HomeDrawableIds.home_icon_link
    override fun getBadgeCount(): Int = HomeDrawableIds.home_icon_link
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false

    override fun bind(callback: ShareCallback) {
        shareSuccessCallback = callback
    }

    override fun isSelected(): Boolean {
        if (!story.checkReviewStatusEnableShow()) return false
        (activity as LifecycleOwner).lifecycleScope.launch { SuspendTaskLambda(27, this@LinkShareItem)(this) }
        return true
    }

    /** Reports the share (POST story share); the new share count goes to [onChanged]. */
    suspend fun callStoryShareApi() {
        reportStoryShared(story.storyId)?.let { onChanged?.invoke(it) }
    }
}
