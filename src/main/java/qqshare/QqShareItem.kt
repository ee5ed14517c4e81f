package qqshare

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.qq.QQManager
import app.search.ShareCallback
import app.share.shareStoryToApp
import app.tabs2.TabItem
import com.callelor.moment.common.bean.user.BaseStory
import com.callelor.moment.home.HomeDrawableIds
import app.locale.LocaleStrings
import com.callelor.moment.home.HomeStringIds
import ui.toast.ToastUtils

/** Shares a story to QQ: the link is copied and QQ opened; without QQ a toast says so. */
class QqShareItem(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    val story: BaseStory?,
    val onResult: ((Int) -> Unit)? = null,
) : TabItem {
    companion object {
        private const val PACKAGE_NAME = "com.tencent.mobileqq"

        fun createForStoryShare(
            lifecycleOwner: LifecycleOwner,
            activity: Activity,
            story: BaseStory,
            onResult: ((Int) -> Unit)? = null,
        ): QqShareItem = QqShareItem(lifecycleOwner, activity, story, onResult)
    }

    private var shareCallback: ShareCallback? = null

    override fun getName(): String = "QQ"
    override fun getValue(): Any = HomeDrawableIds.icon_share_qq
    override fun getBadgeCount(): Int = HomeDrawableIds.icon_share_qq
    override fun isEnable(): Boolean = true
    override fun isLoading(): Boolean = false
    override fun isExpanded(): Boolean = false

    override fun bind(callback: ShareCallback) {
        shareCallback = callback
    }

    override fun isSelected(): Boolean {
        if (!QQManager.instance.isQQInstalled(activity)) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_app_not_installed))
            return false
        }
        return shareStoryToApp(lifecycleOwner, activity, story, PACKAGE_NAME, getName(), shareCallback, onResult)
    }
}
