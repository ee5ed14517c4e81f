package share.media

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.data.AppInfo
import app.share.reportStoryShared
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import kotlinx.coroutines.launch

/**
 * Runs one WeChat share: [share] keeps the card's texts ([AppInfo] appId = title, appSecret =
 * description) and logo, lets the delegate pick what to send ([shareImage] or [shareMini]), sends
 * it, and when WeChat took the message calls back with the id and reports the share (POST
 * story/share) for the share count.
 */
class ShareBuilder(private val lifecycleOwner: LifecycleOwner) {
    private val helper = WeChatShareHelper()
    private var appInfo: AppInfo? = null
    private var logo: Bitmap? = null
    private var send: (suspend () -> Boolean)? = null

    fun share(
        appInfo: AppInfo,
        bitmap_logo: Bitmap?,
        id: String?,
        function: (String?) -> Unit,
        onResult: ((Int) -> Unit)?,
        delegate: (ShareBuilder) -> Unit
    ) {
        this.appInfo = appInfo
        logo = bitmap_logo
        delegate(this)
        val send = send ?: return
        lifecycleOwner.lifecycleScope.launch {
            if (!send()) return@launch
            function(id)
            if (id != null) reportStoryShared(id)?.let { onResult?.invoke(it) }
        }
    }

    /** Sends the image file at [path] to [scene]. */
    fun shareImage(scene: Int, path: String?, title: String?) {
        send = { sendImage(scene, path, title) }
    }

    private suspend fun sendImage(scene: Int, path: String?, title: String?): Boolean {
        if (path.isNullOrBlank()) return false
        val message = WXMediaMessage(WXImageObject().apply { imagePath = path })
        val thumb = logo?.let { helper.buildThumb(it) }
        helper.fillMessage(message, title ?: appInfo?.appId.orEmpty(), appInfo?.appSecret.orEmpty(), thumb)
        return helper.send(message, "img", scene)
    }

    /** Sends a mini program card; [isUserName] picks the user name over [originalId]. */
    fun shareMini(
        shareUrl: String,
        originalId: String,
        mpId: String,
        miniprogramUserName: String,
        shareTitle: String,
        thumbnailBitmap: Bitmap?,
        shareType: Int,
        isUserName: Boolean
    ) {
        val userName = if (isUserName) miniprogramUserName else originalId
        send = {
            MiniProgramShareJob(thumbnailBitmap, helper, shareUrl, userName, mpId, shareType, true, shareTitle, appInfo?.appSecret.orEmpty()).run()
            true
        }
    }
}
