/*
 * A share-sheet entry that validates the QQ setup and then starts a QZone link share. isSelected
 * works as the trigger. First it checks that the flavor's QQ app id is set, that the QQ manager
 * initializes and that QQ is installed, showing a toast when any check fails. Then it hands the
 * link data to a SheetCallbackHolder. bind stores the callback that the holder's completion later
 * invokes.
 */
package share

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import app.search.ShareCallback
import com.callelor.moment.home.R
import app.config2.AppFlavorConfig
import app.config2.getFlavor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import app.locale.LocaleStrings
import logging.Logger2
import app.qq.QQManager
import app.qq.getInstance
import sheet.SheetCallbackHolder
import app.tabs2.TabItem
import ui.toast.ToastUtils

open class QqZoneShareAction(
    private val lifecycleOwner: LifecycleOwner,
    private val activity: Activity,
    private val shareData: ShareContent? = null
) : TabItem {

    private var shareCallback: ShareCallback? = null
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun getName(): String {
        return LocaleStrings.getString(R.string.home_share_qzone_name)
    }

    override fun getValue(): Any? {
        return R.drawable.icon_share_qq
    }

    /**
     * Returns true only when every check passes and shareData is a LinkContent with a non-blank
     * url. A null shareData or any other content type falls to false.
     */
    override fun isSelected(): Boolean {
        try {
            // 检查QQ AppID是否配置
            if (AppFlavorConfig.getFlavor().qqAppId.isEmpty()) {
                ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_failed))
                Logger2.getLogE("QQ空间分享失败: QQ_APP_ID未配置")
                return false
            }
            // 初始化QQ管理器
            val initSuccess = QQManager.getInstance().initialize(lifecycleOwner)
            // Only null counts as failure here; any non-null result from initialize is treated as
            // success.
            if (initSuccess == null) {
                ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_failed))
                Logger2.getLogE("QQ SDK初始化失败")
                return false
            }
            // 检查QQ是否已安装
            if (!QQManager.getInstance().isQQInstalled(activity)) {
                ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_app_not_installed))
                return false
            }
        } catch (e: Exception) {
            // A null exception message is replaced by an empty string in the formatted text.
            ToastUtils.shortToast(LocaleStrings.getString(R.string.home_share_failed_msg, e.message ?: ""))
            Logger2.getLogE(e)
            return false
        }
        // 处理分享数据
        return when (val data = shareData) {
            is ShareContent.LinkContent -> {
                // A null or blank url fails silently, with no toast, unlike the checks above.
                if (data.url.isNullOrBlank()) {
                    return false
                }
                // 配置分享回调和分享信息
                SheetCallbackHolder(lifecycleOwner, activity).config(
                    callback = { shareCallback?.invoke(null) }
                ) {
                    // A null title becomes an empty string, and a present imageUrl is wrapped in a
                    // one-element list, otherwise null.
                    setShareInfo(
                        titleText = data.title ?: "",
                        descText = data.description,
                        url = data.url,
                        imageUrl = data.imageUrl?.let { listOf(it) }
                    )
                }

                true
            }

            else -> false
        }
    }

    override fun isLoading(): Boolean {
        return false
    }

    override fun isEnable(): Boolean {
        return true
    }

    override fun isExpanded(): Boolean {
        return false
    }

    override fun getBadgeCount(): Int? {
        return R.drawable.icon_share_qq
    }

    /**
     * Overwrites any earlier callback; only the latest one is invoked.
     */
    override fun bind(callback: ShareCallback) {
        this.shareCallback = callback
    }
}
