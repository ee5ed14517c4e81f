package share.media

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.data.AppInfo
import app.locale.LocaleStrings
import app.wechat.WXManager
import com.callelor.moment.home.HomeStringIds
import kotlinx.coroutines.launch
import ui.toast.ToastUtils

/**
 * One WeChat invite share: [config] keeps the card ([AppInfo] appId = mini program user name,
 * appSecret = title) and its picture, then, when WeChat is installed, lets [shareAction] send;
 * [shareWebPage] sends the mini program card and calls back with the share id once WeChat took it.
 */
class ShareOps(private val lifecycleOwner: LifecycleOwner) {
    private val helper = WeChatShareHelper()
    private var appInfo: AppInfo? = null
    private var bitmap: Bitmap? = null
    private var onShared: ((String) -> Unit)? = null

    fun config(
        appInfo: AppInfo,
        bitmap: Bitmap?,
        onShared: (String) -> Unit,
        shareAction: (ShareOps) -> Unit
    ) {
        this.appInfo = appInfo
        this.bitmap = bitmap
        this.onShared = onShared
        if (!WXManager.isWxAppInstalled()) {
            ToastUtils.shortToast(LocaleStrings.getString(HomeStringIds.home_share_app_not_installed))
            return
        }
        shareAction(this)
    }

    /** Sends [shareUrl] as a mini program card of [applicationId] to a WeChat chat. */
    fun shareWebPage(shareUrl: String, applicationId: String, title: String, bitmap: Bitmap?) {
        lifecycleOwner.lifecycleScope.launch {
            val shareId = "miniProgram" + System.currentTimeMillis()
            val sent = MiniProgramShareJob(
                bitmap ?: this@ShareOps.bitmap, helper, shareUrl, applicationId, "", 0, true, title, ""
            ).run()
            if (sent) onShared?.invoke(shareId)
        }
    }
}
