/*
 * Builds and sends a WeChat webpage share message to the scene the caller gives. It takes the
 * thumbnail from the given bitmap, then the sender's cached thumbnail, then the app notification
 * icon. Each thumbnail is built with buildThumb's default settings, and a non-empty result is
 * cached on the sender. The call returns the sender's send result.
 */
package share.media

import android.graphics.Bitmap
import app.deeplink.BitmapLoader
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.thirdparty.NotificationResources
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

internal class WebpageShareJob(
    private val thumbData: Bitmap?,
    private val sender: WeChatShareHelper,
    private val scene: Int,
    private val webpageUrl: String,
    private val title: String,
    private val description: String,
) {
    suspend fun run(): Boolean {
        // An empty array built from a given bitmap is still used as the thumbnail, because only a
        // null bitmap moves on to the cache and icon fallbacks.
        val thumb = thumbData?.let {
            sender.buildThumb(it)
                .also { data -> if (data.isNotEmpty()) sender.thumbnailCache = data }
        } ?: sender.thumbnailCache ?: run {
            val defaultBitmap = BitmapLoader.decodeResource(BaseApplication.getInstance(), NotificationResources.ic_notification)
            sender.buildThumb(defaultBitmap)
                .also { if (it.isNotEmpty()) sender.thumbnailCache = it }
        }

        // Inside apply a bare webpageUrl is the new object's own (empty) field; this local is the job's.
        val webpageUrl = webpageUrl
        return sender.send(
            WXMediaMessage(WXWebpageObject().apply { this.webpageUrl = webpageUrl }).also {
                sender.fillMessage(it, title, description, thumb)
            },
            "webpage",
            scene
        )
    }
}
