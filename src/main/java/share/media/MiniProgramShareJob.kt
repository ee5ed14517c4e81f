/*
 * Builds and sends a WeChat mini-program share message. The thumbnail comes from the given bitmap
 * if there is one, otherwise from the sender's cached thumbnail, otherwise from the app
 * notification icon. Each thumbnail built is center-cropped and capped at the mini-program byte
 * limit. A non-empty result is written back to the sender's cache for later shares. The
 * mini-program object is then filled from the job's fields and wrapped in a message with title,
 * description and thumbnail. The call returns the sender's send result.
 */
package share.media

import android.graphics.Bitmap
import app.deeplink.BitmapLoader
import com.callelor.moment.common.BaseApplication
import com.callelor.moment.thirdparty.NotificationResources
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

internal class MiniProgramShareJob(
    private val thumbnail: Bitmap?,
    private val sender: WeChatShareHelper,
    private val webpageUrl: String,
    private val userName: String,
    private val path: String,
    private val miniprogramType: Int,
    private val withShareTicket: Boolean,
    private val title: String,
    private val description: String,
) {
    suspend fun run(): Boolean {
        // If a bitmap is given but buildThumb returns an empty array, that empty array is used as
        // the thumbnail. The cache and the default icon are not tried, because the let result is
        // non-null.
        val thumbData = thumbnail?.let {
            sender.buildThumb(it, null, mode = ImageScaleMode.CROP, threshold = ThumbnailCompressor.MAX_THUMB_SIZE_BYTES_MINI_PROGRAM)
                .also { data -> if (data.isNotEmpty()) sender.thumbnailCache = data }
        } ?: sender.thumbnailCache ?: run {
            val defaultBitmap = BitmapLoader.decodeResource(BaseApplication.getInstance(), NotificationResources.ic_notification)
            sender.buildThumb(defaultBitmap, null, mode = ImageScaleMode.CROP, threshold = ThumbnailCompressor.MAX_THUMB_SIZE_BYTES_MINI_PROGRAM)
                .also { if (it.isNotEmpty()) sender.thumbnailCache = it }
        }

        // Inside apply a bare name is the new object's own (empty) field of that name; these locals are the job's.
        val webpageUrl = webpageUrl
        val userName = userName
        val path = path
        val miniprogramType = miniprogramType
        val withShareTicket = withShareTicket
        val mini = WXMiniProgramObject().apply {
            this.webpageUrl = webpageUrl
            this.userName = userName
            this.path = path
            this.miniprogramType = miniprogramType  // 0=正式版, 1=测试版, 2=体验版
            this.withShareTicket = withShareTicket
        }

        val msg = WXMediaMessage(mini).also {
            sender.fillMessage(it, title, description, thumbData)
        }

        // Both share jobs pass their type string to the same send path, and this job fixes the
        // scene argument rather than taking it from the caller.
        return sender.send(msg, "miniProgram", 0)
    }
}
