/*
 * A share-sheet entry for sharing a web link through WeChat. isSelected checks that WeChat is
 * installed and supports the API, then calls shareWebLink. shareWebLink starts a coroutine on the
 * main-thread scope that downloads an optional thumbnail and calls WXUtil.shareWebPage. The caller
 * gets true as soon as that coroutine is launched. The result callback is stored by bind or
 * setCallback, read by subclasses through onShareSuccess, and fired by dispatchShareResult.
 * Subclasses can replace shareWebLink.
 */
package share

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import app.search.ShareCallback
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.home.R
import app.fenraro.FenraRoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.locale.LocaleStrings
import logging.AppLogger
import logging.Logger2
import app.tabs2.TabItem
import ui.toast.ToastUtils
import app.wechat.WXManager

/**
 * 微信分享动作，负责将内容通过微信分享到指定平台
 * @param lifecycleOwner 生命周期所有者
 * @param shareData 分享的内容数据
 */
open class WeChatShareAction(
    val lifecycleOwner: LifecycleOwner,
    private val shareData: ShareContent? = null
) : TabItem {
    // 分享回调函数
    protected var callback: ShareCallback? = null

    /** [callback] under the name the story share's success notice (WxStoryShareAction) calls it by. */
    protected val onShareSuccess: ShareCallback? get() = callback

    // 协程作用域，用于执行异步操作
    protected val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * 返回该分享选项的名称
     * @return 微信分享名称
     */
    override fun getName(): String {
        return LocaleStrings.getString(R.string.home_share_channel_wechat)
    }

    /**
     * 返回该分享选项的图标或值
     * @return 微信分享图标
     */
    override fun getValue(): Any {
        return R.drawable.icon_share_wx
    }

    /**
     * 执行微信分享
     * @return 分享结果，true表示已发起分享，false表示失败
     */
    override fun isSelected(): Boolean {
        try {
            // The install check comes first, so the API level is queried only for an installed
            // app; a level of 0 means unsupported.
            if (WXManager.isWxAppInstalled()) {
                val flag = WXManager.getSupportApiLevel() != 0
                if (!flag) {
                    ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_wechat_version_low))
                    return false
                }
            } else {
                ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_app_not_installed))
                return false
            }
        } catch (e: Exception) {
            // A null exception message is shown as an empty string.
            ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_failed_msg, e.message ?: ""))
            Logger2.getLogE(e)
            return false
        }
        // Reached only after both checks pass, so the result is exactly what shareWebLink returns.
        return shareWebLink()
    }

    /**
     * 返回该分享选项是否正在加载中
     * @return 是否正在加载
     */
    override fun isLoading(): Boolean {
        return false
    }

    /**
     * 返回该分享选项是否启用
     * @return 是否启用
     */
    override fun isEnable(): Boolean {
        return true
    }

    /**
     * 返回该分享选项是否展开
     * @return 是否展开
     */
    override fun isExpanded(): Boolean {
        return false
    }

    /**
     * 返回该分享选项的图标资源
     * @return 图标资源ID
     */
    override fun getBadgeCount(): Int? {
        return R.drawable.icon_share_wx
    }

    /**
     * 绑定分享回调函数
     * @param callback 分享回调函数
     */
    /** Tells the bound callback the share result [value]. */
    fun dispatchShareResult(value: String?) {
        // Does nothing when no callback has been bound.
        callback?.invoke(value)
    }

    /**
     * Replaces any earlier callback; setCallback delegates here.
     */
    override fun bind(callback: ShareCallback) {
        this.callback = callback
    }

    /** [bind] under the name the auto share after publishing (PublishShareHelper) calls it by. */
    @JvmName("bindShareCallback")
    fun setCallback(callback: ShareCallback) = bind(callback)

    companion object {
        // 日志标签
        private const val TAG = "GenericWXShareAction"
    }

    /**
     * 尝试从URL异步加载缩略图
     * @param url 图片URL
     * @return Bitmap?, 可为 null
     */
    suspend fun loadBitmapFromUrl(url: String): Bitmap? {
        // A blank url, such as one of only spaces, returns null before any download is tried.
        if (url.isBlank()) {
            AppLogger.logWarning(TAG, "loadBitmapFromUrl: empty image url")
            return null
        }
        return try {
            // 直接使用BaseApplication.getInstance()获取有效的Context
            val context = BaseApplication.getInstance()
            // 使用应用的图片下载工具加载图片
            val imageBitmaps = FenraRoUtil.downloadImagesWithExif(context, listOf(url))
            // Takes the first element of the first downloaded pair; an empty result list gives
            // null.
            imageBitmaps.firstOrNull()?.first
        } catch (e: Throwable) {
            AppLogger.logError(TAG, "loadBitmapFromUrl failed: ${e.message}")
            null
        }
    }

    /**
     * 分享网页链接
     * @return 分享结果，true表示已发起分享，false表示失败
     */
    open fun shareWebLink(): Boolean {
        // Anything other than a LinkContent, including a null shareData, returns false.
        return when (val data = shareData) {
            is ShareContent.LinkContent -> {
                if (data.url.isNullOrBlank()) return false
                // launch returns at once, so true means the share was started, not that it
                // succeeded. The SupervisorJob keeps one failed launch from cancelling later ones.
                scope.launch {
                    // The image download is awaited here, so shareWebPage runs only after it
                    // finishes or fails.
                    val thumbBmp = data.imageUrl?.let { loadBitmapFromUrl(it) }
                    // Null title or description are sent as empty strings.
                    WXUtil.shareWebPage(data.url, data.title ?: "", data.description ?: "")
                }
                true
            }

            else -> {
                false
            }
        }
    }
}
